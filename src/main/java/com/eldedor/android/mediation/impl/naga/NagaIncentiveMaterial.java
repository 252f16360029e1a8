package com.eldedor.android.mediation.impl.naga;

import android.app.Activity;
import android.content.Context;

import com.convergemob.naga.ads.RewardedVideoAd;
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;

import java.util.Map;

public class NagaIncentiveMaterial extends IncentiveMaterialImpl {
    RewardedVideoAd ad;

    NagaIncentiveMaterial(RewardedVideoAd ad) {
        this.ad = ad;
        this.ad.setAdListener(new NagaRewardedVideoListener(this));
    }

    @Override
    public void setSSPExtras(Map<String, Object> extras) {
        NGPlatform.applyMediaExtra(ad, extras, getMaterialSpace(), getSearchId());
    }

    @Override
    public boolean show(Context activityContext) {
        if (activityContext instanceof Activity) {
            //show activity
            ad.show((Activity) activityContext);
            return true;
        } else {
            Activity context = NGPlatform.uniform.getActivityContext();
            if (context != null) {
                //show activity
                ad.show(context);
                return true;
            }
            return false;
        }
    }

    @Override
    public int getMaterialType() {
        return 71;
    }

    @Override
    public double getEcpm() {
        return ad.getPrice();
    }

    @Override
    public String getLineItemId() {
        return ad.getItemId();
    }

    @Override
    public boolean isInteractionMaterial() {
        return ad.getInteractionType() == 2;
    }

    @Override
    public void destroy() {
    }
}
