/* Stand-in for the Pangle (ByteDance) ad SDK (com.bytedance.sdk.openadsdk): a native ad; its interaction events. */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeAd {

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
