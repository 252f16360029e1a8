/* Stand-in for the naga ad SDK (com.convergemob.naga): a splash ad, a view with the ad's title; once on
   screen it is seen and then dismissed; a click on it is reported. */
package com.convergemob.naga.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class SplashAd extends Ad {

    public interface AdListener {
        void onAdDismiss();

        void onAdSkipped();

        void onAdClicked(View view);

        void onAdExposed(View view);
    }

    private AdListener listener;
    private final TextView adView;

    SplashAd(Context context, NagaAdSlot slot) {
        super(context, slot);
        adView = newTitleView();
        adView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v);
            }
        });
        whenShown(adView, () -> {
            if (listener != null) {
                listener.onAdExposed(adView);
            }
            NagaAdLoader.post(() -> {
                if (listener != null) {
                    listener.onAdDismiss();
                }
            });
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }
}
