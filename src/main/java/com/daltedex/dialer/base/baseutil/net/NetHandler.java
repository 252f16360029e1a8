package com.daltedex.dialer.base.baseutil.net;

import com.daltedex.base.tplog.TLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The game server's client: Retrofit services (Gson bodies, RxJava 1 calls) and plain requests,
 * on one OkHttp client that runs the interceptors the app registers, then {@link ServerAddress}.
 */
public final class NetHandler {

    private static final String TAG = "NetHandler";
    public static final String HOST = "https://api.example";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * These three fields are guarded by the class lock.
     */
    private static final List<Interceptor> sInterceptors = new ArrayList<>();
    private static OkHttpClient sClient;
    private static Retrofit sRetrofit;

    private NetHandler() {
    }

    /** Adds an application interceptor to the client, unless one of its class is there already. */
    public static synchronized void addInterceptor(Interceptor interceptor) {
        for (Interceptor added : sInterceptors) {
            // Duplicates are found by class, so a second instance of the same type is dropped even
            // when it is set up differently.
            if (added.getClass() == interceptor.getClass()) {
                return;
            }
        }
        sInterceptors.add(interceptor);
        // The next call rebuilds the client and Retrofit with the new interceptor. Services
        // created earlier keep the old client.
        sClient = null;
        sRetrofit = null;
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            // The shared pool lets this client reuse connections made by the app's other clients.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectionPool(SharedOkHttpConnectPool.getInst())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS);
            for (Interceptor interceptor : sInterceptors) {
                builder.addInterceptor(interceptor);
            }
            // ServerAddress goes last, so it rewrites the URL that the app's interceptors have
            // finished with.
            sClient = builder.addInterceptor(ServerAddress.interceptor()).build();
        }
        return sClient;
    }

    public static synchronized <S> S createService(Class<S> serviceClass) {
        if (sRetrofit == null) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(HOST)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client())
                    .build();
        }
        // Each call builds a new proxy, so callers may keep and reuse theirs.
        return sRetrofit.create(serviceClass);
    }

    /** GET on the calling thread; the body text, or null when the request fails. */
    public static String getRequest(String url) {
        return getRequest(url, false);
    }

    /** usePlainTextOnly: allow only cleartext (http) connections. */
    public static String getRequest(String url, boolean usePlainTextOnly) {
        OkHttpClient client = client();
        if (usePlainTextOnly) {
            // The derived client keeps the pool and interceptors, including the address rewrite,
            // but only http URLs can be fetched through it.
            client = client.newBuilder().connectionSpecs(Collections.singletonList(ConnectionSpec.CLEARTEXT)).build();
        }
        return execute(client, new Request.Builder().url(url).get().build());
    }

    /** POST of a JSON body on the calling thread; the reply text, or null when the request fails. */
    public static String postRequest(String url, String json) {
        return execute(client(), new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build());
    }

    private static String execute(OkHttpClient client, Request request) {
        // try-with-resources closes the response, which returns the connection to the pool even
        // after an error status.
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status gives null, as a network failure does, so callers cannot tell the
            // two apart.
            if (!response.isSuccessful() || body == null) {
                TLog.w(TAG, "%s answered HTTP %d", request.url(), response.code());
                return null;
            }
            // Reads the whole body into memory, decoded with the Content-Type charset, or UTF-8
            // when there is none.
            return body.string();
        } catch (IOException | IllegalArgumentException e) {
            TLog.w(TAG, "%s failed: %s", request.url(), e.getMessage());
            return null;
        }
    }
}
