/* Stand-in for the Pangle (ByteDance) ad SDK (com.bytedance.sdk.openadsdk): a rewarded video. Shown, it is seen,
   its reward is verified (one unit), it plays to the end and is closed. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class TTRewardVideoAd {

    /** Price of every fill, in cents; the stand-in has no auction. */
    static final int PRICE = 100;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("price", PRICE);
        return info;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Opens no activity, unlike Pangle; every callback arrives at once in one post.
     */
    public void showRewardVideoAd(Activity activity) {
        TTAdNative.post(() -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onRewardVerify(true, 1, "", 0, "");
                listener.onVideoComplete();
                listener.onAdClose();
            }
        });
    }
}
