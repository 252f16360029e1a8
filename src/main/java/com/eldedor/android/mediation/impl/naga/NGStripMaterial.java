package com.eldedor.android.mediation.impl.naga;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.convergemob.naga.ads.NativeExpressAd;
import com.eldedor.android.mediation.impl.StripMaterialImpl;

import java.util.Map;

public class NGStripMaterial extends StripMaterialImpl {

    private float width, height;
    NativeExpressAd expressAd;

    NGStripMaterial(NativeExpressAd expressAd, float width, float height) {
        this.expressAd = expressAd;
        this.width = width;
        this.height = height;
        expressAd.setDislikeCallback(new NGDislikeListener(this));
        expressAd.setAdListener(new NGExpressAdListener(this));
    }

    @Override
    public boolean addStrip(final ViewGroup parent) {
        if (expressAd == null || expressAd.getAdView() == null) {
            return false;
        }
        parent.post(() -> attachAdView(parent));
        return true;
    }

    private void attachAdView(ViewGroup parent) {
        if (expressAd == null)
            return;

        View view = expressAd.getAdView();
        if (view == null)
            return;

        ViewParent parentView = view.getParent();
        if (parentView instanceof ViewGroup) {
            ((ViewGroup) parentView).removeView(view);
        }

        parent.addView(view);
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            View expressView = expressAd.getAdView();
            ViewParent parentView = expressView.getParent();
            if (parentView instanceof ViewGroup) {
                ((ViewGroup) parentView).removeView(expressView);
            }
            expressAd = null;
        }
    }

    @Override
    public View getAdView() {
        return expressAd != null ? expressAd.getAdView() : null;
    }

    @Override
    public double getEcpm() {
        return expressAd.getPrice();
    }

    @Override
    public int getMaterialType() {
        return 75;
    }

    @Override
    public String getLineItemId() {
        return (expressAd != null) ? expressAd.getItemId() : super.getLineItemId();
    }

    @Override
    public int getImageOrientation() {
        return (height > width) ? 2 : 1;
    }

    @Override
    public boolean isInteractionMaterial() {
        return expressAd.getInteractionType() == 2;
    }

    @Override
    public void setSSPExtras(Map<String, Object> extras) {
        NGPlatform.applyMediaExtra(expressAd, extras, getMaterialSpace(), getSearchId());
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
