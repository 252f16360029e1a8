package com.eldedor.android.mediation.impl.tc;

import android.view.View;

class NativeAdAttachListener implements View.OnAttachStateChangeListener {
    final TcEmbeddedMaterial holder;

    NativeAdAttachListener(TcEmbeddedMaterial holder) {
        this.holder = holder;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        holder.adData.onExposured(v);
        v.removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
