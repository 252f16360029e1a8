/* Stand-in for the naga ad SDK (com.convergemob.naga): every request with a placement id fills, on the main
   looper, with one ad made from the request; a request without one, or before NagaSdk.init, gets onError. */
package com.convergemob.naga.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class NagaAdLoader {

    static final int ERROR_NOT_INITIALIZED = 1000;
    static final int ERROR_NO_PLACEMENT = 1001;

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<NativeAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<NativeExpressAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String message);

        void onInterstitialAdLoaded(InterstitialAd ad);

        void onInterstitialAdCached();
    }

    public interface RewardedVideoAdListener {
        void onError(int code, String message);

        void onRewardedVideoAdLoaded(RewardedVideoAd ad);

        void onRewardedVideoAdCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoaded(SplashAd ad);
    }

    public interface AppNativeAdListener {
        void onAppAdLoaded(AppNativeAd ad);

        void onError(int code, String message);
    }

    private final Context context;
    private final boolean initialized;

    public NagaAdLoader(Context context, boolean initialized) {
        this.context = context;
        this.initialized = initialized;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** 0 when the request can fill, else the error code. */
    private int refusal(NagaAdSlot slot) {
        if (!initialized) {
            return ERROR_NOT_INITIALIZED;
        }
        return slot == null || TextUtils.isEmpty(slot.placementId) ? ERROR_NO_PLACEMENT : 0;
    }

    private static String message(int code) {
        return code == ERROR_NOT_INITIALIZED ? "sdk not initialized" : "empty placement id";
    }

    public void loadNativeAd(final NagaAdSlot slot, final NativeAdListener listener) {
        final int error = refusal(slot);
        post(() -> {
            if (error != 0) {
                listener.onError(error, message(error));
                return;
            }
            List<NativeAd> ads = new ArrayList<>();
            ads.add(new NativeAd(context, slot));
            listener.onNativeAdLoad(ads);
        });
    }

    public void loadNativeExpressAd(final NagaAdSlot slot, final NativeExpressAdListener listener) {
        final int error = refusal(slot);
        post(() -> {
            if (error != 0) {
                listener.onError(error, message(error));
                return;
            }
            List<NativeExpressAd> ads = new ArrayList<>();
            ads.add(new NativeExpressAd(context, slot));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadInterstitialAd(final NagaAdSlot slot, final InterstitialAdListener listener) {
        final int error = refusal(slot);
        post(() -> {
            if (error != 0) {
                listener.onError(error, message(error));
                return;
            }
            listener.onInterstitialAdLoaded(new InterstitialAd(context, slot));
            listener.onInterstitialAdCached();
        });
    }

    public void loadRewardedVideoAd(final NagaAdSlot slot, final RewardedVideoAdListener listener) {
        final int error = refusal(slot);
        post(() -> {
            if (error != 0) {
                listener.onError(error, message(error));
                return;
            }
            listener.onRewardedVideoAdLoaded(new RewardedVideoAd(context, slot));
            listener.onRewardedVideoAdCached();
        });
    }

    public void loadSplashAd(final NagaAdSlot slot, final SplashAdListener listener) {
        final int error = refusal(slot);
        post(() -> {
            if (error != 0) {
                listener.onError(error, message(error));
                return;
            }
            listener.onSplashAdLoaded(new SplashAd(context, slot));
        });
    }

    /** App ads need no placement: the ad names the host app, the one app known to be installed. */
    public void loadAppNativeAd(NagaAdSlot slot, final AppNativeAdListener listener) {
        post(() -> {
            if (!initialized) {
                listener.onError(ERROR_NOT_INITIALIZED, message(ERROR_NOT_INITIALIZED));
                return;
            }
            listener.onAppAdLoaded(new AppNativeAd(context));
        });
    }
}
