/*
 * Builds one shared Retrofit instance for the ad service and offers static helpers for HTTP
 * requests, request signing and auth tokens. The static createService, getRequest and postRequest
 * methods forward to the base library's NetHandler of the same name; only fetchAdDuration goes
 * through this class's own lazily created singleton. The singleton's OkHttp client reuses the
 * shared connection pool and passes every call through the ServerAddress interceptor, while
 * Retrofit decodes JSON with Gson and returns RxJava Observables.
 */
package com.daltedex.smartdialer.retrofit;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.baseutil.net.ServerAddress;
import com.daltedex.dialer.base.baseutil.net.SharedOkHttpConnectPool;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.AdService;
import com.daltedex.smartdialer.utils.DebugUtil;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public final class NetHandler {

    public static final String TAG = NetHandler.class.getSimpleName();

    /**
     * volatile lets the double-checked locking in getInst publish a fully constructed instance to
     * other threads.
     */
    private static volatile NetHandler sInst;

    private static final String HOST = "https://api.example";

    public static <S> S createService(Class<S> serviceClass) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.createService(serviceClass);
    }

    public static String getRequest(String host) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.getRequest(host);
    }

    public static String postRequest(String host, String json) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.postRequest(host, json);
    }

    public static String getRequest(String host, boolean usePlainTextOnly) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.getRequest(host, usePlainTextOnly);
    }

    public static NetHandler getInst() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from building two instances.
        if (sInst == null) {
            synchronized (NetHandler.class) {
                if (sInst == null) {
                    sInst = new NetHandler();
                }
            }
        }

        return sInst;
    }

    public static String getUserAgent() {
        String userAgent = PrefUtil.getKeyString(PrefKeys.WEBVIEW_USER_AGENT, "");
        return userAgent;
    }

    private NetHandler() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // NONE level keeps request and response headers and bodies out of the device log.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient client = null;
        TLog.i(TAG, "http client cannot get the proxy info");
        // Application interceptors run in the order added, so the logging interceptor sees each
        // request before ServerAddress.interceptor does. Connecting may take up to 5 seconds, and
        // reads and writes up to 20 seconds each.
        client = new OkHttpClient.Builder()
            .connectionPool(SharedOkHttpConnectPool.getInst())
            .addInterceptor(logging)
            .addInterceptor(ServerAddress.interceptor())
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

        // The Gson converter decodes bodies into types such as BaseResponse, and the RxJava
        // adapter lets service methods return Observable.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
    }

    private Retrofit mRetrofit;


    /**
     * Creates a new AdService proxy on each call; the Observable from Retrofit's RxJava adapter
     * sends the request only when subscribed.
     */
    public Observable<BaseResponse<JsonObject>> fetchAdDuration() {
        return mRetrofit.create(AdService.class)
                .getAdDuration(WebSearchLocalAssistant.getAuthToken());
    }


  	/**
  	 * The result is "v1" plus the first 10 characters of getMD5 over key, current auth token and
  	 * timestamp joined in that order, so 12 characters in all. A null token enters the hash as the
  	 * text "null", and the same three inputs always give the same sign.
  	 */
  	public static String createSign(String securityKey, long timeStamp) {
        return "v1" + MD5Util.getMD5(securityKey + AccountUtil.getAuthToken() + timeStamp).substring(0, 10);
    }

    public static String getToken() {
        String token = null;
        // When DebugUtil.debugserver is set, a fixed literal is returned instead of the account
        // token.
        if (DebugUtil.debugserver) {
            token = "DEBUG_AUTH_TOKEN_PLACEHOLDER";
        } else {
            token =  AccountUtil.getAuthToken();
        }
        return token;
    }
}
