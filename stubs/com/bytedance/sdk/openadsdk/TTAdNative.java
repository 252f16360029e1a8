/* Stand-in for the Pangle (ByteDance) ad SDK (com.bytedance.sdk.openadsdk): loads ads. A request with a code id
   fills, on the main looper, with one ad made from the request (title "Ad <code id>", empty image URLs); one
   without, or before TTAdSdk.init, gets onError. */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    static final int ERROR_NOT_INITIALIZED = 1000;
    static final int ERROR_NO_CODE_ID = 1001;

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    private final boolean initialized;

    TTAdNative(boolean initialized) {
        this.initialized = initialized;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Runs onShown once, when the view is first attached to a window. */
    static void whenShown(View view, final Runnable onShown) {
        if (view.isAttachedToWindow()) {
            post(onShown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** 0 when the request can fill, else the error code. */
    private int refusal(AdSlot slot) {
        if (!initialized) {
            return ERROR_NOT_INITIALIZED;
        }
        return TextUtils.isEmpty(slot.codeId) ? ERROR_NO_CODE_ID : 0;
    }

    private static String message(int code) {
        return code == ERROR_NOT_INITIALIZED ? "sdk not initialized" : "empty code id";
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        final int error = refusal(slot);
        post(() -> {
            if (error != 0) {
                listener.onError(error, message(error));
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            ads.add(new TTFeedAd(slot));
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        final int error = refusal(slot);
        post(() -> {
            if (error != 0) {
                listener.onError(error, message(error));
                return;
            }
            // Both calls come in one post here; in Pangle the cached call follows once the video
            // is downloaded.
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }
}
