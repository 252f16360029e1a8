/* Stand-in for the maker's small HTTP library: real requests on the served OkHttp, answered on the
 * main thread through RxJava 2 (see request/BaseRequest). get/post take the full URL. */
package com.daltedex.android.http;

import com.daltedex.android.http.request.GetRequest;
import com.daltedex.android.http.request.PostRequest;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;

public final class DaltedexHttp {
    private static OkHttpClient sClient;

    private DaltedexHttp() {
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Stops a request that execute() started: its call is cancelled and its callback not called. */
    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
