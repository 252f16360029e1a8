/* Stand-in for the Tencent GDT ad SDK (com.qq.e): loads native ads that the host lays out itself. */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.StandInAds;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeMediaAD {

    public interface NativeMediaADListener {
        void onADLoaded(List<NativeMediaADData> ads);

        void onNoAD(AdError error);

        void onADStatusChanged(NativeMediaADData ad);

        void onADVideoLoaded(NativeMediaADData ad);

        void onADExposure(NativeMediaADData ad);

        void onADClicked(NativeMediaADData ad);

        void onADError(NativeMediaADData ad, AdError error);
    }

    private final String appId;
    private final String posId;
    private final NativeMediaADListener listener;

    public NativeMediaAD(Context context, String appId, String posId, NativeMediaADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /** Fills with one ad, whatever the count asked for. */
    public void loadAD(int count) {
        // Filled locally with no network request, so a non-empty app id and placement id always
        // give an ad, unlike the real SDK.
        final AdError error = StandInAds.check(appId, posId);
        StandInAds.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeMediaADData> ads = new ArrayList<>();
            ads.add(new NativeMediaADData(posId, listener));
            listener.onADLoaded(ads);
        });
    }
}
