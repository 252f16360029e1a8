package com.eldedor.android.mediation.impl.tt;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/** Shows a rewarded video when the app has no Activity in front, then leaves. */
public class TTRelayIncentivePopupActivity extends Activity {
    /**
     * Held statically for the next launch of this activity. One ad at a time: a later set replaces
     * one not yet shown.
     */
    private static TTRewardVideoAd rewardVideoAd;

    static void setRewardVideoAd(TTRewardVideoAd ad) {
        rewardVideoAd = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(this);
            // Cleared after showing, so the ad is shown once and not kept alive here.
            rewardVideoAd = null;
        }
        // Finishes in the same call, whether or not an ad was waiting.
        finish();
    }
}
