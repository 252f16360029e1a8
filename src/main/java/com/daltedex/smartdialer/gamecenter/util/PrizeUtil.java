package com.daltedex.smartdialer.gamecenter.util;

import android.support.v4.util.Pair;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.net.ServerAddress;
import com.daltedex.dialer.base.baseutil.net.SharedOkHttpConnectPool;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Prize names for the statistics, and the avatar upload to the object store. */
public final class PrizeUtil {

    private static final String TAG = "PrizeUtil";
    private static final String AVATAR_BUCKET = "https://matrix-avatar.oss.example/head_img/";

    private static OkHttpClient sClient;

    private PrizeUtil() {
    }

    /** The name a prize is recorded under in the statistics. */
    public static String exchangePrizeFromId(int prizeId) {
        // Prize 12 is recorded as "prize_12".
        return "prize_" + prizeId;
    }

    /**
     * Uploads the image file under the key (a blocking call: run it off the main thread). Returns
     * the HTTP status and, on success, the URL that the image is served from; -1 and null when the
     * file cannot be read or sent.
     */
    public static Pair<Integer, String> uploadHeadImgToAliyun(String key, String path) {
        File file = new File(path);
        // A missing path or a directory returns -1 without touching the network.
        if (!file.isFile()) {
            return new Pair<>(-1, null);
        }
        Request request = new Request.Builder().url(AVATAR_BUCKET + key)
                .put(RequestBody.create(MediaType.parse("image/jpeg"), file)).build();
        // Try-with-resources closes the response, which returns its connection to the shared pool.
        try (Response response = client().newCall(request).execute()) {
            // This is the request as finally sent, after interceptors and redirects, so it can
            // differ from AVATAR_BUCKET + key. A non-2xx reply gives its status with a null URL.
            String url = response.isSuccessful() ? response.request().url().toString() : null;
            return new Pair<>(response.code(), url);
        } catch (IOException e) {
            TLog.printStackTrace(e);
            return new Pair<>(-1, null);
        }
    }

    /**
     * Synchronized so that concurrent uploads build and share a single client.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            // Connect is capped at 5 s and write at 20 s; read keeps OkHttp's default of 10 s.
            sClient = new OkHttpClient.Builder()
                    .connectionPool(SharedOkHttpConnectPool.getInst())
                    .addInterceptor(ServerAddress.interceptor())
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }
}
