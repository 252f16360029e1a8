package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightResult;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.RewardManager;

import rx.subscriptions.CompositeSubscription;

/**
 * The red packet of a won coin or cash level. The level is reported (finish_fight, then its
 * reward) as soon as the dialog is built; opening the packet shows the reward once the answer is
 * in, and the reward dialog's button hands the result on.
 */
public class GamePassRedPacketDialog extends BaseDialog {

    private final CupBean mCupBean;
    private final CompositeSubscription mSubscription = new CompositeSubscription();
    boolean isSubmitFinish;
    FinishFightResult mResult;

    public GamePassRedPacketDialog(Context context, CupBean cupBean) {
        super(context);
        mCupBean = cupBean;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
        finishLevelWithReward(false);
    }

    @Override
    protected void init() {
        setContentView(R.layout.puzzle_dialog_game_pass_red_packet);
        TextView reward = findViewById(R.id.tv_reward);
        TextView rewardDesc = findViewById(R.id.tv_reward_desc);
        if (mCupBean.showCash()) {
            reward.setText(RewardManager.formatCashShow(mCupBean.num));
            rewardDesc.setText("元");
        } else {
            reward.setText(String.valueOf(mCupBean.num));
            rewardDesc.setText("金币");
        }
        findViewById(R.id.iv_open).setOnClickListener(new GamePassRedPacketDialog$2(this));
    }

    /** With showNow, a reward that comes in replaces this dialog at once; else it is kept. */
    void finishLevelWithReward(boolean showNow) {
        isSubmitFinish = false;
        mSubscription.add(ApiSevice.getInstance().finishLevelWithReward(RewardManager.getInst().getCurrentLevel(), "v3.5",
                new ApiSevice.ObserverCallBack<BaseResponse<FinishFightResult>>() {
                    @Override
                    public void onError(Throwable error) {
                        isSubmitFinish = true;
                        ToastUtil.showMessage(BaseUtil.getAppContext(), "网络出错，请重试");
                    }

                    @Override
                    public void onNext(BaseResponse<FinishFightResult> response) {
                        isSubmitFinish = true;
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            ToastUtil.showMessage(BaseUtil.getAppContext(), "网络繁忙，请稍后重试");
                            return;
                        }
                        mResult = response.result;
                        RewardManager.getInst().finishLevel();
                        if (showNow && ContextUtil.activityIsAlive(mContext)) {
                            dismiss();
                            showGetRewardDialog(mResult);
                        }
                    }
                }));
    }

    void showGetRewardDialog(FinishFightResult result) {
        new GetDoubleCupsDialog(mContext, result.coins, result.curShowCash, result.couponNum, di -> {
            if (mOnClickListener != null) {
                mOnClickListener.onNext(result);
            }
        }).show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mSubscription.clear();
    }
}
