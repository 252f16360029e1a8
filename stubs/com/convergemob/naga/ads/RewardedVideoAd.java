/* Stand-in for the naga ad SDK (com.convergemob.naga): a rewarded video; shown, it is watched to the end,
   earns its reward (one unit) and is closed. */
package com.convergemob.naga.ads;

import android.app.Activity;
import android.content.Context;

public class RewardedVideoAd extends Ad {

    public interface AdListener {
        void onAdClicked();

        void onAdDismiss();

        void onAdExposed();

        void onAdRewarded(boolean success, String rewardName, int rewardAmount);

        void onVideoError();

        void onVideoComplete();
    }

    private AdListener listener;

    RewardedVideoAd(Context context, NagaAdSlot slot) {
        super(context, slot);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        NagaAdLoader.post(() -> {
            if (listener != null) {
                listener.onAdExposed();
                listener.onAdRewarded(true, "", 1);
                listener.onVideoComplete();
                listener.onAdDismiss();
            }
        });
    }
}
