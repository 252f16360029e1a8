/* Stand-in for the Tencent GDT ad SDK (com.qq.e): an interstitial, as a popup or full screen. Shown, it opens, is
   seen and is closed. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.StandInAds;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private final String appId;
    private final String posId;
    private UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId,
            UnifiedInterstitialADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        final AdError error = StandInAds.check(appId, posId);
        StandInAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onNoAD(error);
            } else {
                listener.onADReceive();
            }
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show(Activity activity) {
        // Nothing is put on screen here: the opened, exposure and closed events fire one after
        // another at once, while the real interstitial waits for the user to close it.
        StandInAds.post(() -> {
            if (listener != null) {
                listener.onADOpened();
                listener.onADExposure();
                listener.onADClosed();
            }
        });
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    public String getECPMLevel() {
        return StandInAds.ECPM_LEVEL;
    }

    public void destroy() {
        listener = null;
    }
}
