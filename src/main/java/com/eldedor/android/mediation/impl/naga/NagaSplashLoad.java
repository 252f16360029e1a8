/*
 * Starts a Naga splash request and attaches the result to a container. Timeouts are disabled. The
 * notify methods give NagaSplashLoadListener entry points, within this package, to the base
 * class's load and ECPM callbacks.
 */
package com.eldedor.android.mediation.impl.naga;

import android.app.Activity;
import android.view.ViewGroup;

import com.convergemob.naga.NagaSdk;
import com.convergemob.naga.ads.NagaAdLoader;
import com.convergemob.naga.ads.NagaAdSlot;
import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.SplashLoadImpl;

public class NagaSplashLoad extends SplashLoadImpl {

    public NagaSplashLoad(int materialSpace, String placementId, IMaterialLoaderType type) {
        super(materialSpace, placementId, type);
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public void onTimeOut() {
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public int getSSPId() {
        return 118;
    }

    @Override
    public void requestAndShow(Activity activity, ViewGroup container) {
        // The Activity serves as the SDK context. The container and splashListener go to the load
        // listener, which adds the ad view into the container on success.
        NagaAdLoader loader = NagaSdk.getAdLoader(activity);
        NagaAdSlot slot = new NagaAdSlot.Builder()
                .placementId(mPlacement)
                .mediaExtra(NGPlatform.buildMediaExtra(mMediationSpace, mSearchId, mSSPExtras, mExtraGroupInfo))
                .placementItemIds(mMergedLineItemIds)
                .build();
        loader.loadSplashAd(slot, new NagaSplashLoadListener(this, container, splashListener));
    }

    void notifyLoadFailed(int errorCode, String msg) {
        onLoadFailed(errorCode, msg);
    }

    void notifyNoFill() {
        // The no-fill path reports through the message-only overload of onLoadFailed, so no error
        // code is given.
        onLoadFailed(StringDecoder.decode("JhAAAE9BMw=="));
    }

    void notifyLoadSucceed(MaterialImpl material) {
        onLoadSucceed(material);
    }
    /**
     * A price of 0 or below counts as failure. For example, 1.5 reaches onEcpmUpdated(1.5), while
     * 0 reaches onEcpmUpdateFailed.
     */
    void notifyEcpm(double ecpm) {
        if (ecpm > 0) {
            onEcpmUpdated(ecpm);
        } else {
            onEcpmUpdateFailed();
        }
    }
}
