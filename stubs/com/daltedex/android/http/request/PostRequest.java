/* Stand-in for the maker's small HTTP library: a POST request, with the body the app gives or an
 * empty one. */
package com.daltedex.android.http.request;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private RequestBody mRequestBody;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest requestBody(RequestBody requestBody) {
        mRequestBody = requestBody;
        return this;
    }

    @Override
    protected Request.Builder newRequest(HttpUrl url) {
        RequestBody body = mRequestBody != null ? mRequestBody : RequestBody.create(null, new byte[0]);
        return new Request.Builder().url(url).post(body);
    }
}
