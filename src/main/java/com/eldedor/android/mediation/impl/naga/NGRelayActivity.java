package com.eldedor.android.mediation.impl.naga;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * 插屏广告中转Activity。
 */
public class NGRelayActivity extends Activity {
    static com.convergemob.naga.ads.InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (interstitialAd != null) {
            interstitialAd.show(this);
            interstitialAd = null;
        }
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        com.bytedance.applog.b.a.a(ev);
        return super.dispatchTouchEvent(ev);
    }
}
