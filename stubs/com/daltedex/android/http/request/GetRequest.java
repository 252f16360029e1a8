/* Stand-in for the maker's small HTTP library: a GET request. */
package com.daltedex.android.http.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder newRequest(HttpUrl url) {
        return new Request.Builder().url(url).get();
    }
}
