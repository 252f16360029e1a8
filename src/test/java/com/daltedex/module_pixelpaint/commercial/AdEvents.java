/*
 * Records each reward-listener callback as a short string in names, in call order, so a test can
 * compare a whole event sequence with one equals. Close and reward entries append the payload
 * list's toString, for example "reward [200, coins]". A successful fetch also keeps the material
 * it was given.
 */
package com.daltedex.module_pixelpaint.commercial;

import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.ArrayList;
import java.util.List;

/** Keeps the events that an ad presenter tells its caller, in their order. */
class AdEvents implements IRewardPopListener {
    /**
     * Filled only by the callbacks below and read directly by the tests.
     */
    final List<String> names = new ArrayList<>();
    IMaterial material;

    @Override
    public void onAdDisable() {
        names.add("disable");
    }

    @Override
    public void onFetchAdFailed() {
        names.add("failed");
    }

    @Override
    public void onFetchAdSuccess(IMaterial material) {
        names.add("fetched");
        this.material = material;
    }

    @Override
    public void onAdClick() {
        names.add("click");
    }

    @Override
    public void onAdShow() {
        names.add("show");
    }

    @Override
    public void onAdClose(List<Object> payloads) {
        names.add("close " + payloads);
    }

    @Override
    public void onReward(List<Object> payloads) {
        names.add("reward " + payloads);
    }

    @Override
    public void onVideoComplete() {
        names.add("complete");
    }
}
