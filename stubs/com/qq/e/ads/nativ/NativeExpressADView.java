/* Stand-in for the Tencent GDT ad SDK (com.qq.e): an express ad view. Rendered (once), it holds the ad's title (clicks
   are reported) and a close mark (reported as closed); exposure is reported when it is first on screen. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.StandInAds;
import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {

    private final String posId;
    private NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
        setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
    }

    public AdData getBoundData() {
        return () -> StandInAds.ECPM_LEVEL;
    }

    public void render() {
        // This view never fails to render: it draws a plain title row with a close mark and always
        // reports onRenderSuccess, whereas the real view renders the ad's template and can report
        // onRenderFail.
        if (getChildCount() == 0) {
            LinearLayout line = new LinearLayout(getContext());
            TextView title = StandInAds.titleView(getContext(), posId);
            title.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onADClicked(this);
                }
            });
            TextView close = new TextView(getContext());
            close.setText("\u00d7");
            close.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onADClosed(this);
                }
            });
            line.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            line.addView(close);
            addView(line);
            StandInAds.post(() -> {
                if (listener != null) {
                    listener.onRenderSuccess(this);
                }
            });
            StandInAds.whenShown(this, () -> {
                if (listener != null) {
                    listener.onADExposure(this);
                }
            });
        }
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
