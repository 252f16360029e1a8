package com.eldedor.android.mediation.impl.naga;

import android.content.Context;
import android.support.annotation.NonNull;

import com.convergemob.naga.NagaSdk;
import com.convergemob.naga.ads.AppNativeAd;
import com.convergemob.naga.ads.NagaAdLoader;
import com.eldedor.android.mediation.api.IInstallToastListener;

import java.lang.ref.WeakReference;

public class NagaInstallToastLoader implements AppNativeAd.AdListener, NagaAdLoader.AppNativeAdListener {
    private WeakReference<IInstallToastListener> listenerRef;

    NagaInstallToastLoader(IInstallToastListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    void loadAppAd(Context context) {
        NagaSdk.getAdLoader(context)
                .loadAppNativeAd(null, this);

    }

    @Override
    public void onAppAdLoaded(@NonNull AppNativeAd appAd) {
        appAd.setAdListener(this);

        IInstallToastListener listener = listenerRef.get();
        if (null != listener) {
            listener.onAppToastLoaded(new NagaInstallToast(this, appAd));
        }
    }

    @Override
    public void onError(int i, String s) {
        IInstallToastListener listener = listenerRef.get();
        if (null != listener) {
            listener.onError(i, s);
        }
    }

    @Override
    public void onAppInstalled() {
        IInstallToastListener listener = listenerRef.get();
        if (null != listener) {
            listener.onAppInstalled();
        }
    }
}
