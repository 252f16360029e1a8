/* Stand-in for the Tencent GDT ad SDK (com.qq.e): loads express ads, views that render themselves. */
package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.comm.StandInAds;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onNoAD(AdError error);
    }

    private final Activity activity;
    private final ADSize size;
    private final String appId;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Activity activity, ADSize size, String appId, String posId,
            NativeExpressADListener listener) {
        this.activity = activity;
        this.size = size;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /** Fills with one ad, whatever the count asked for. */
    public void loadAD(int count) {
        // No request leaves the device here: the ad fills whenever both ids are non-empty, while
        // the real SDK asks its ad server and can still answer with no ad.
        final AdError error = StandInAds.check(appId, posId);
        StandInAds.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            views.add(new NativeExpressADView(activity, size, posId, listener));
            listener.onADLoaded(views);
        });
    }
}
