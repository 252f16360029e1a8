/* Stand-in for the Tencent GDT ad SDK (com.qq.e): a banner view. Loaded, it holds the ad's title (clicks are
   reported) and a close mark (reported as closed); exposure is reported when it is first on screen. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.StandInAds;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private final String appId;
    private final String posId;
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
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
                return;
            }
            removeAllViews();
            LinearLayout line = new LinearLayout(getContext());
            TextView title = StandInAds.titleView(getContext(), posId);
            title.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onADClicked();
                }
            });
            TextView close = new TextView(getContext());
            close.setText("\u00d7");
            close.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onADClosed();
                }
            });
            line.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            line.addView(close);
            addView(line);
            StandInAds.whenShown(this, () -> {
                if (listener != null) {
                    listener.onADExposure();
                }
            });
            listener.onADReceive();
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
