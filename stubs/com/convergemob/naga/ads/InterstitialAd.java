/* Stand-in for the naga ad SDK (com.convergemob.naga): an interstitial; shown, it is seen and then closed. */
package com.convergemob.naga.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd extends Ad {

    public interface AdListener {
        void onAdExposed();

        void onAdClicked();

        void onAdDismiss();
    }

    private AdListener listener;

    InterstitialAd(Context context, NagaAdSlot slot) {
        super(context, slot);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        NagaAdLoader.post(() -> {
            if (listener != null) {
                listener.onAdExposed();
                listener.onAdDismiss();
            }
        });
    }
}
