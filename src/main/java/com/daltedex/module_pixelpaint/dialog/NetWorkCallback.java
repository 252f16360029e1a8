/*
 * Receives the outcome of the benefit-prize request started by RewardListener and acts on the
 * red-packet dialog reached through rewardListener.owner. It shows and hides a blocking loading
 * dialog and shows toasts. On a result, it marks the benefit available again when no prize was
 * granted, forwards the result to the host callback and dismisses the dialog.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.support.annotation.Nullable;

import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.gamecenter.GameNetWorker;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.ToastUtil;

class NetWorkCallback implements GameNetWorker.NetWorkInject {
    final RewardListener rewardListener;

    NetWorkCallback(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public void onNext(boolean rewardError, @Nullable BaseResponse<BenefitLotteryResult> benefitLotteryResultBaseResponse) {
        // Example: rewardError false with a null response, or a status other than 1, schedules
        // DbImageModel.benefitAvailable on an IO thread; with rewardError true nothing is
        // scheduled, and a null response is never dereferenced here.
        if ((benefitLotteryResultBaseResponse == null || benefitLotteryResultBaseResponse.result.status != 1) && !rewardError) {
            RxUtils.io(aVoid -> DbImageModel.benefitAvailable(rewardListener.owner.mImageModel), null);
        }
        // A non-null response is forwarded even when its status is not 1, so the host sees
        // unsuccessful results too.
        if (rewardListener.owner.mRedPacketAdClose != null && benefitLotteryResultBaseResponse != null) {
            rewardListener.owner.mRedPacketAdClose.showSuccessDialog(benefitLotteryResultBaseResponse.result);
        }
        // Runs in every case, after any forwarding.
        rewardListener.owner.dismissAllowingStateLoss();
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showToast(rewardListener.owner.mContext, toast);
    }

    @Override
    public void showLoading() {
        // Each call replaces loadingDialog, so dismissLoading closes only the most recent one.
        rewardListener.owner.loadingDialog = new PuzzleLoadingDialog(rewardListener.owner.getContext(), -1);
        rewardListener.owner.loadingDialog.setDialogTouchUnCancelable();
        rewardListener.owner.loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (rewardListener.owner.loadingDialog != null) {
            rewardListener.owner.loadingDialog.dismiss();
        }
    }
}
