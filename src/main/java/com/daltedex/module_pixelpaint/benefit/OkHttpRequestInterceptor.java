/*
 * Adds a _sign query parameter to requests whose path is in a fixed set, computing it from the
 * path and the _ts parameter, and then inspects the response. The response body is read from a
 * cloned buffer so the caller can still consume it. A 4006 result code triggers one retry signed
 * with the server's timestamp, 4003 triggers a cookie check, and any code other than 2000 is
 * logged as a stat event. In debug builds, paths in a separate set are first redirected to the
 * test host.
 */
package com.daltedex.module_pixelpaint.benefit;

import android.text.TextUtils;
import android.util.Log;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.CooltekUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class OkHttpRequestInterceptor implements Interceptor {
    private static final String SIGN_PARAM_NAME = "_sign";
    private static final String TS_PARAM_NAME = "_ts"; // timestamp
    private static final String UTF8 = "UTF-8";
    /**
     * Matched against the encoded path alone, so host and query string don't matter; a path must
     * appear here exactly to be signed.
     */
    private static final Set<String> SIGN_PATH_SET = new HashSet<String>() {{
        add(BenefitService.PATH_REWARD);
        add("/yellowpage_v3/matrix_general/idiom_master/zero/upload_fight");
        add("/yellowpage_v3/matrix_general/crazy_vegas/finish_fight");
        add("/yellowpage_v3/matrix_general/crazy_vegas/get_double_reward");
        add("/yellowpage_v3/matrix_general/idiom_master/common/upload_user_info");
        add("/yellowpage_v3/matrix_general/crazy_vegas/upload_fight");
        add("/yellowpage_v3/matrix_general/crazy_vegas/extra_cups");
        add("/yellowpage_v3/matrix_general/crazy_vegas/send_coins");
        add("/yellowpage_v3/matrix_general/crazy_vegas/coupon");
        add("/yellowpage_v3/matrix_general/crazy_vegas/get_fight_reward");
    }};

    private static final Set<String> DEBUG_PATH_SET = new HashSet<String>();

    private static boolean needSign(String url) {
        return SIGN_PATH_SET.contains(url);
    }

    private static final String TAG = "interceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl originalHttpUrl = originalRequest.url();
        String path = originalHttpUrl.encodedPath();

        // Only the scheme-and-host prefix is swapped for TEST_HOST; the path checked by needSign
        // below was read before the rewrite.
        if (CooltekUtils.isDebug() && DEBUG_PATH_SET.contains(path)) {
            originalHttpUrl = HttpUrl.get(originalHttpUrl.toString().replaceAll("https://api.example", BenefitService.TEST_HOST));
            originalRequest = originalRequest.newBuilder().url(originalHttpUrl).build();
            Log.d("URL", originalHttpUrl.toString());
        }

        if (needSign(path)) {
            return doSign(chain, originalRequest, originalHttpUrl);
        } else {
            return chain.proceed(originalRequest);
        }
    }

    private Response doSign(Chain chain, Request originalRequest, HttpUrl originalHttpUrl) throws IOException {
        Set<String> nameSet = originalHttpUrl.queryParameterNames();

        // Requests with fewer than two query parameters pass through unsigned, and so do requests
        // that already carry a _sign.
        if (nameSet != null && nameSet.size() >= 2) {
            if (nameSet.contains(SIGN_PARAM_NAME)) {
                return chain.proceed(originalRequest);
            } else {
                // _ts must be present and parse as an int; the signature depends only on the
                // encoded path and this value.
                int timeStamp = Integer.parseInt(originalHttpUrl.queryParameter(TS_PARAM_NAME));
                String signature = ApiSevice.createSign(originalHttpUrl.encodedPath(), timeStamp);

                HttpUrl modifiedHttpUrl = originalHttpUrl.newBuilder()
                        .addQueryParameter(SIGN_PARAM_NAME, signature)
                        .build();
                Response response =  chain.proceed(originalRequest.newBuilder().url(modifiedHttpUrl).build());
                if (response == null || response.body() == null) {
                    return response;
                }

                // The body is peeked, not consumed, so the returned response can still be read.
                // Bodies that are empty, unreadable or not JSON fall through and return the
                // response untouched.
                String string = parseResponseBody(response);

                if (TextUtils.isEmpty(string)) {
                    return response;
                }
                BaseResponse baseResponse = null;
                try {
                    baseResponse = new Gson().fromJson(string, BaseResponse.class);
                }catch (Exception e) {

                }

                if (baseResponse == null) {
                    return response;
                }
                // 4006: the server rejected the timestamp, retry signed with the server's timestamp
                if (baseResponse.resultCode == 4006) {
                    // The server's timestamp replaces _ts and a fresh signature is built from it.
                    // _sign is added to the unsigned original URL, so the retry carries a single
                    // _sign. The retry's own result code is not inspected, and there is no second
                    // retry.
                    timeStamp = Integer.parseInt(baseResponse.timestamp);
                    signature = ApiSevice.createSign(originalHttpUrl.encodedPath(), timeStamp);

                    modifiedHttpUrl = originalHttpUrl.newBuilder()
                            .addQueryParameter(SIGN_PARAM_NAME, signature)
                            .setQueryParameter(TS_PARAM_NAME, String.valueOf(timeStamp))
                            .build();

                    return chain.proceed(originalRequest.newBuilder().url(modifiedHttpUrl).build());
                }
                if (baseResponse.resultCode == 4003) {
                    AccountUtil.validateCookie();
                }
                // 4006 has already returned above, so it never reaches this log; 4003 is logged
                // after the cookie check.
                if(baseResponse.resultCode != 2000) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("event", "okhttp_request_erro_code");
                    data.put("code", baseResponse.resultCode);
                    data.put("url", originalHttpUrl.url().toString());
                    StatRecorder.record("path_tech", data);
                }
                return response;
            }
        }
        return chain.proceed(originalRequest);
    }

    /**
     * request(Long.MAX_VALUE) pulls the whole body into the source's buffer, and reading from a
     * clone leaves that buffer intact for the downstream reader. Any failure returns null, which
     * doSign treats like an empty body.
     */
    private String parseResponseBody(Response response) {
        try {
            ResponseBody body = response.body();
            BufferedSource source = body.source();
            source.request(Long.MAX_VALUE);

            Buffer buffer = source.buffer();
            Charset charset = Charset.forName(UTF8);

            return buffer.clone().readString(charset);
        } catch (Exception e) {
            return null;
        }
    }
}
