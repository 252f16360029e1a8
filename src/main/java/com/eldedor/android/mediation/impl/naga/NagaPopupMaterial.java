/*
 * Wraps a loaded Naga interstitial as a popup material. Showing uses the current foreground
 * Activity when the uniform has one. Otherwise it hands the ad to NGRelayActivity through a static
 * field and starts that activity from the stored context.
 */
package com.eldedor.android.mediation.impl.naga;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.convergemob.naga.ads.InterstitialAd;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;

import java.util.Map;

class NagaPopupMaterial extends PopupMaterialImpl {
    InterstitialAd interstitialAd;
    private Context context;

    NagaPopupMaterial(Context context, InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
        this.context = context;
        // The event listener is attached at construction, so exposure, click and dismiss reach
        // this material even when the ad is shown through the relay activity.
        this.interstitialAd.setAdListener(new NagaInterstitialEventListener(this));
    }

    @Override
    public boolean showAsPopup() {
        Activity activity = NGPlatform.uniform.getActivityContext();
        if (activity != null) {
            interstitialAd.show(activity);
        } else {
            // Static hand-off: a later popup shown before the relay activity reads the field would
            // replace this ad.
            NGRelayActivity.interstitialAd = interstitialAd;
            Intent intent = new Intent();
            intent.setClass(context, NGRelayActivity.class);
            // Needed because the stored context may not be an Activity, and starting an activity
            // from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }

    @Override
    public void destroy() {
    }

    @Override
    public double getEcpm() {
        return interstitialAd.getPrice();
    }

    @Override
    public int getMaterialType() {
        return 70;
    }

    @Override
    public boolean isInteractionMaterial() {
        // Only SDK interaction type 2 counts as an interaction material.
        return interstitialAd.getInteractionType() == 2;
    }

    @Override
    public String getLineItemId() {
        return interstitialAd.getItemId();
    }

    @Override
    public void setSSPExtras(Map<String, Object> sspExtras) {
        NGPlatform.applyMediaExtra(interstitialAd, sspExtras, getMaterialSpace(), getSearchId());
    }
}
