/* Stand-in for the Tencent GDT ad SDK (com.qq.e): a rewarded video. Loaded, it is cached at once; shown (once), it
   is seen, earns its reward, plays to the end and is closed. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import com.qq.e.comm.StandInAds;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Activity activity, String appId, String posId, RewardVideoADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        final AdError error = StandInAds.check(appId, posId);
        StandInAds.post(() -> {
            if (error != null) {
                listener.onError(error);
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        shown = true;
        StandInAds.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onReward();
            listener.onVideoComplete();
            listener.onADClose();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public String getECPMLevel() {
        return StandInAds.ECPM_LEVEL;
    }
}
