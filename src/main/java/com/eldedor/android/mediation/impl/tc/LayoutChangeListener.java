/*
 * Reports a GDT content ad as exposed the first time its view is laid out. The listener removes
 * itself, calls GDT's exposure hook for real ads, marks the material as shown and sends the
 * exposure to the platform tracker.
 */
package com.eldedor.android.mediation.impl.tc;

import android.view.View;

import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.nativ.NativeMediaADData;

/** The content ad is laid out, so it is seen: its exposure is reported once. */
class LayoutChangeListener implements View.OnLayoutChangeListener {
    final ContentMaterial material;

    LayoutChangeListener(ContentMaterial material) {
        this.material = material;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The listener is removed before anything else, so later layouts never report again, even
        // when the early return below is taken.
        v.removeOnLayoutChangeListener(this);
        if (material.contentAd == null) {
            return;
        }
        // Only content of type AD is cast to NativeMediaADData and told of the exposure. Other
        // content types skip that call but are still marked shown and tracked.
        if (material.contentAd.getType() == ContentAdType.AD) {
            ((NativeMediaADData) material.contentAd).onExposured(v);
        }
        material.onSSPShown();
        TCPlatform.platformUniform.trackAdExpose(material.contentAd, material);
    }
}
