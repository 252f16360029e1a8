/* Stand-in for the Tencent GDT ad SDK (com.qq.e): a splash ad. It puts a view with the ad's title into the
   container (clicks are reported); once on screen it is seen and then dismissed. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.StandInAds;
import com.qq.e.comm.util.AdError;

public class SplashAD {

    private final Activity activity;
    private final String appId;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        final AdError error = StandInAds.check(appId, posId);
        StandInAds.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            TextView view = StandInAds.titleView(activity, posId);
            view.setOnClickListener(v -> listener.onADClicked());
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onADPresent();
            StandInAds.whenShown(view, () -> {
                listener.onADExposure();
                StandInAds.post(listener::onADDismissed);
            });
        });
    }
}
