/* Stand-in for the naga ad SDK (com.convergemob.naga): an ad that renders its own view, a line with the ad's
   title (clicks are reported) and a close mark (reported as a dislike). */
package com.convergemob.naga.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NativeExpressAd extends Ad {

    public interface AdListener {
        void onAdClicked(View view);

        void onAdExposed(View view);

        void onRenderFailure(View view, int code, String message);

        void onRenderSuccess(View view, float width, float height);
    }

    /** Told when the user closes the ad. */
    public interface DislikeCallback {
        void onDislike();
    }

    private AdListener listener;
    private DislikeCallback dislikeCallback;
    private View adView;

    NativeExpressAd(Context context, NagaAdSlot slot) {
        super(context, slot);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(DislikeCallback callback) {
        this.dislikeCallback = callback;
    }

    /** Null until render(). */
    public View getAdView() {
        return adView;
    }

    /** Builds the view and reports its size; exposure follows when the view is first on screen. */
    public void render() {
        final LinearLayout view = new LinearLayout(context);
        TextView title = newTitleView();
        title.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(view);
            }
        });
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setOnClickListener(v -> {
            if (dislikeCallback != null) {
                dislikeCallback.onDislike();
            }
        });
        view.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        view.addView(close);
        adView = view;
        whenShown(view, () -> {
            if (listener != null) {
                listener.onAdExposed(view);
            }
        });
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final float width = view.getMeasuredWidth();
        final float height = view.getMeasuredHeight();
        NagaAdLoader.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, width, height);
            }
        });
    }
}
