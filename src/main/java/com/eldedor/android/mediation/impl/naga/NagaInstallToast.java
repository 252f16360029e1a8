package com.eldedor.android.mediation.impl.naga;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.convergemob.naga.ads.AppNativeAd;
import com.eldedor.android.mediation.api.IInstallToast;

class NagaInstallToast implements IInstallToast {
    final NagaInstallToastLoader owner;
    final AppNativeAd appAd;

    NagaInstallToast(NagaInstallToastLoader owner, AppNativeAd appAd) {
        this.owner = owner;
        this.appAd = appAd;
    }

    @Override
    public Drawable getIcon() {
        return appAd.getIcon();
    }

    @Override
    public String getPackageName() {
        return appAd.getPackageName();
    }

    @Override
    public String getTitle() {
        return appAd.getTitle();
    }

    @Override
    public void onClicked(View view) {
        appAd.onClicked(view);
    }

    @Override
    public void onExposed(View view) {
        appAd.onExposed(view);
    }
}
