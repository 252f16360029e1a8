/*
 * Receives reward-ad events for the red-packet dialog. Only closing the ad does anything: it
 * starts the benefit-prize request whose results NetWorkCallback delivers, and every other event
 * is ignored.
 */
package com.daltedex.module_pixelpaint.dialog;

import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.gamecenter.GameNetWorker;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

import rx.Subscription;

class RewardListener implements IRewardPopListener {
    final LotteryRedPacketPuzzleDialog owner;

    RewardListener(LotteryRedPacketPuzzleDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdClose(List<Object> list) {
        // Runs on close whether or not onReward fired; the subscription goes into the dialog's
        // composite so dismiss can unsubscribe it.
        Subscription subscription = GameNetWorker.fetchBenefitPrize(owner.getContext(), owner.mImageModel, new NetWorkCallback(this));
        owner.mCompositeSubscription.add(subscription);
    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onReward(List<Object> list) {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onFetchAdSuccess(IMaterial iMaterial) {

    }

    @Override
    public void onFetchAdFailed() {

    }

    @Override
    public void onAdDisable() {

    }
}
