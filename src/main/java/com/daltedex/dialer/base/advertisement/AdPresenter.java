package com.daltedex.dialer.base.advertisement;

import android.view.View;

import com.daltedex.ads.platform.AD;

/** The owner of a tu's native ads that AdViewShowHelper shows: it reports their views and refills them. */
public interface AdPresenter {

    interface IFetchAd {
        /**
         * Reports the outcome of an ad fetch as a single flag.
         */
        void isSuccess(boolean success);
    }

    /**
     * Called when the ad's view is shown, so the exposure can be reported.
     */
    void onNativeExposed(View view, AD ad);

    void onNativeClicked(View view, AD ad);

    /** Fetches new ads once all shown ones have been used. */
    void fetchIfNeeded();
}
