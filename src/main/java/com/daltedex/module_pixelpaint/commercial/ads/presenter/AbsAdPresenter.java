package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.IMaterial;

/** Shared state of the ad presenters: the space (tu) and the material shown last. */
public abstract class AbsAdPresenter {
    /** An ad of mTu was fetched ahead and can be shown without a request. */
    protected boolean mPrefetchAd;
    protected int mTu;
    protected IMaterial mMaterial;

    /**
     * Destroys the material shown last and forgets it, so a second call does nothing.
     */
    protected void destroyAd(int tu) {
        if (mMaterial != null) {
            bbase.carrack().destroy(mMaterial);
            mMaterial = null;
        }
    }

    public abstract void onDestroy();
}
