/*
 * OkHttp interceptor that signs requests whose encoded path is in a fixed set and passes every
 * other request through unchanged. intercept sends matching requests to signAndProceed. That
 * method works out a timestamp and token, appends _sign (and _ts when absent), sends the request,
 * then peeks at the JSON body. A 4006 reply triggers one resend signed with the server's
 * timestamp. A 4003 reply asks the account layer to revalidate, and any other non-2000 code is
 * recorded as a stat event with the token stripped from the URL.
 */
package com.game.idiomhero.net;

import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.stat.StatRecorder;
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

import okio.Buffer;
import okio.BufferedSource;

public class SignInterceptor implements Interceptor{

    // 需要签名校验的api path
    private static final Set<String> apiPaths = new HashSet<String>(){{
        add("/yellowpage_v3/matrix_general/crazy_vegas/award_chips");
        add("/yellowpage_v3/matrix_general/crazy_vegas/signin");
        add("/yellowpage_v3/matrix_general/crazy_vegas/watch_video");
        add("/yellowpage_v3/matrix_general/crazy_vegas/request_withdraw");
        add("/yellowpage_v3/matrix_general/crazy_vegas/upload_fight");
        add("/yellowpage_v3/matrix_general/crazy_vegas/extra_cups");
        add("/yellowpage_v3/matrix_general/crazy_vegas/send_coins");
        add("/yellowpage_v3/matrix_general/crazy_vegas/coupon");
        add("/yellowpage_v3/matrix_general/crazy_vegas/get_fight_reward");
        add("/yellowpage_v3/matrix_general/crazy_vegas/finish_fight");
        add("/yellowpage_v3/matrix_general/crazy_vegas/get_double_reward");
        add("/yellowpage_v3/matrix_general/crazy_vegas/red_packet_rain");
        add("/yellowpage_v3/matrix_general/crazy_vegas/red_packet_rain/add_lucky_value");
        add("/yellowpage_v3/matrix_general/crazy_vegas/get_wheel_of_fortune");
        add("/yellowpage_v3/matrix_general/crazy_vegas/play_wheel_of_fortune");
    }};

    /**
     * Match is exact on the encoded path, so a trailing slash or a differently encoded character
     * means no signing.
     */
    private static boolean isSignedPath(String path) {
        return apiPaths.contains(path);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final HttpUrl url = request.url();
        if (isSignedPath(url.encodedPath())) {
            return signAndProceed(chain, request, url);

        }
        return chain.proceed(request);
    }


    private Response signAndProceed(Chain chain, Request request, HttpUrl url) throws IOException {
        // uri中已经有签名了，就不处理了
        Set<String> names = url.queryParameterNames();
        // A _sign the caller already supplied is never replaced, and such requests also skip all
        // result-code handling below.
        if (names.contains("_sign")) {
            return chain.proceed(request);
        }
        String tsString = url.queryParameter("_ts");
        boolean containTime = !TextUtils.isEmpty(tsString);
        int ts;
        // A missing or non-numeric _ts makes parseInt throw, so the current epoch second is used
        // instead; containTime then decides whether that value must be appended.
        try {
            ts = Integer.parseInt(tsString);
        } catch (Exception ex) {
            ts = (int) (System.currentTimeMillis() / 1000);
        }
        String token = url.queryParameter("_token");
        // An explicit _token query parameter takes precedence, so the token that is signed is the
        // one the request carries when it has one.
        if (TextUtils.isEmpty(token)) {
            token = AccountUtil.getAuthToken();
        }
        String signString = buildSignature(url.encodedPath(), token, ts);
        HttpUrl.Builder builder = url.newBuilder();
        builder.addQueryParameter("_sign", signString);
        if (!containTime) {
            builder.addQueryParameter("_ts", String.valueOf(ts));
        }

        HttpUrl newUrl = builder.build();
        Request newRequest = request.newBuilder().url(newUrl).build();
        Response response = chain.proceed(newRequest);
        if (response == null || response.body() == null) {
            return response;
        }
        String body = readBodyString(response);
        if (TextUtils.isEmpty(body)) {
            return response;
        }
        BaseResponse2<Object> model = null;
        try {
            // The body is parsed into the raw envelope only to read resultCode and timestamp; a
            // non-JSON body leaves model null and the original response is returned.
            model = new Gson().fromJson(body, BaseResponse2.class);
        } catch (Exception ignored) {

        }
        if (model == null) {
            return response;
        }
        // 返回4006时，用返回数据中的timestamp重新计算一次签名，并重新请求
        if (model.resultCode == 4006) {
            int newTs = model.timestamp;
            String newSign = buildSignature(url.encodedPath(), token, newTs);
            // The retry rebuilds from the original URL, sets _ts to the server's value and signs
            // with it. Its response is returned unchecked, so at most one retry happens per call.
            HttpUrl newUrl2 = url.newBuilder().addQueryParameter("_sign", newSign).setQueryParameter("_ts", String.valueOf(newTs)).build();
            Request newRequest2 = request.newBuilder().url(newUrl2).build();
            return chain.proceed(newRequest2);
        }
        if (model.resultCode == 4003) {
            // 校验登录状态
            AccountUtil.validateCookie();
        }
        if (model.resultCode != 2000) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("event", "okhttp_request_erro_code");
            params.put("code", model.resultCode);
            // 上报的url不带token
            params.put("url", url.newBuilder().removeAllQueryParameters("_token").build().url().toString());
            StatRecorder.record("path_tech", params);
        }
        return response;
    }

    /**
     * Signature is "v1" followed by the first 10 characters of the MD5 of path + token + ts; for
     * example path /p, token abc and ts 100 hash the string "/pabc100", and a null token is
     * concatenated as the text "null".
     */
    public static String buildSignature(String path, String token, long ts) {
        String raw = path + token + ts;
        String md5 = MD5Util.getMD5(raw);
        String signature = "v1" + md5.substring(0, 10);
        return signature;
    }

    /**
     * Buffers the whole body and reads a clone, so the bytes stay in the source and the caller can
     * still consume the response; UTF-8 is assumed whatever the Content-Type says, and any failure
     * yields null, handled like an empty body.
     */
    private String readBodyString(Response response) {
        String body;
        try {
            BufferedSource source = response.body().source();
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = Charset.forName("UTF-8");
            body = buffer.clone().readString(charset);
            return body;
        } catch (Exception ex) {
            return null;
        }
    }
}
