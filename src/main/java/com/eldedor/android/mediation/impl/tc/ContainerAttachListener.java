package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.view.View;

import com.eldedor.android.mediation.impl.Utility;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

class ContainerAttachListener implements View.OnAttachStateChangeListener {
    final TencentEmbeddedMaterial material;
    final NativeAdContainer container;

    ContainerAttachListener(TencentEmbeddedMaterial material, NativeAdContainer container) {
        this.material = material;
        this.container = container;
    }
    @Override
    public void onViewAttachedToWindow(View v) {
        container.removeOnAttachStateChangeListener(this);
        Activity activity = Utility.findActivityContextFromView(v);
        if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            lifecycle.addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public void onResume() {
                    material.nativeAd.resume();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    lifecycle.removeObserver(this);
                }
            });
        } else if (activity != null) {
            material.lifecycleCallbacks  = new ActivityLifecycleListener(this, activity);
            activity.getApplication().registerActivityLifecycleCallbacks(material.lifecycleCallbacks );
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
