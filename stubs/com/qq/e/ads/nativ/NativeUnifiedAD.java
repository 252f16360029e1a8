/* Stand-in for the Tencent GDT ad SDK (com.qq.e): loads native ads that the host lays out and binds. */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.StandInAds;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {

    private final String appId;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /** The video settings below change nothing: stand-in ads have no video. */
    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }

    /** Fills with one ad, whatever the count asked for. */
    public void loadData(int count) {
        final AdError error = StandInAds.check(appId, posId);
        StandInAds.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            ads.add(new NativeUnifiedADData(posId));
            listener.onADLoaded(ads);
        });
    }
}
