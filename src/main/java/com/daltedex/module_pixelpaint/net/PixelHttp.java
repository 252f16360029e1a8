/*
 * Static helpers that build GET and POST requests for the module's server. Each path is appended
 * to the host and passed through ServerAddress.rewrite before the request object is made.
 */
package com.daltedex.module_pixelpaint.net;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.request.GetRequest;
import com.daltedex.android.http.request.PostRequest;
import com.daltedex.dialer.base.baseutil.net.ServerAddress;
import com.daltedex.module_pixelpaint.common.Constants;

/** Requests to the pixel-paint server: paths are relative to {@link Constants#SERVER_HOST}. */
public final class PixelHttp {

    private PixelHttp() {
    }

    public static GetRequest get(String path) {
        return DaltedexHttp.get(url(path));
    }

    public static PostRequest post(String path) {
        return DaltedexHttp.post(url(path));
    }

    private static String url(String path) {
        // Plain concatenation, with no separator added between host and path.
        return ServerAddress.rewrite(Constants.SERVER_HOST + path);
    }
}
