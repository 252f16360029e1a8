/*
 * Shows the level's coin or cash reward on a red packet and reports the level through ApiSevice
 * from the constructor, so the answer is usually in before the player taps. isSubmitFinish and
 * mResult carry the request's state to the open button. If the request is still pending, the
 * button shows a wait toast. If the answer failed, it starts a new request that opens the reward
 * as soon as it succeeds. If a result is stored, it opens the reward at once. dismiss clears the
 * subscription, so an answer that arrives after the dialog closes is dropped.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightResult;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.module_pixelpaint.util.RewardManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import rx.subscriptions.CompositeSubscription;

/**
 * The red packet of a won coin or cash level. The level is reported (finish_fight, then its
 * reward) as soon as the dialog is built; opening the packet shows the reward once the answer is
 * in, and the reward dialog's button hands the result on.
 */
public class GamePassRedPacketDialog extends BaseDialog {

    private final CupBean mCupBean;
    private final CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * False while a request is in flight and true once it has answered, with or without a usable
     * result.
     */
    boolean isSubmitFinish;
    /**
     * Set only by a successful answer. It stays null after an error or a rejected response, which
     * tells the open button to ask again.
     */
    FinishFightResult mResult;

    public GamePassRedPacketDialog(Context context, CupBean cupBean) {
        super(context);
        mCupBean = cupBean;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
        // Starts the report right away. false stores the result instead of showing it, since the
        // packet has not been opened yet.
        finishLevelWithReward(false);
    }

    @Override
    protected void init() {
        setContentView(R.layout.puzzle_dialog_game_pass_red_packet);
        TextView reward = findViewById(R.id.tv_reward);
        TextView rewardDesc = findViewById(R.id.tv_reward_desc);
        // showCash decides both the amount format and the unit text; otherwise the raw num is
        // shown as coins.
        if (mCupBean.showCash()) {
            reward.setText(RewardManager.formatCashShow(mCupBean.num));
            rewardDesc.setText("元");
        } else {
            reward.setText(String.valueOf(mCupBean.num));
            rewardDesc.setText("金币");
        }
        findViewById(R.id.iv_open).setOnClickListener(new OpenClickListener(this));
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
                        // A null body, any result code other than 2000 or a null result leaves
                        // mResult unset, so the next tap retries.
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            ToastUtil.showMessage(BaseUtil.getAppContext(), "网络繁忙，请稍后重试");
                            return;
                        }
                        mResult = response.result;
                        // The local level state moves on only after the server has accepted the
                        // report.
                        RewardManager.getInst().finishLevel();
                        // The reward replaces this dialog only when the caller asked for that and
                        // the host activity is still alive.
                        if (showNow && ContextUtil.activityIsAlive(mContext)) {
                            dismiss();
                            showGetRewardDialog(mResult);
                        }
                    }
                }));
    }

    void showGetRewardDialog(FinishFightResult result) {
        // The lambda handed to GetDoubleCupsDialog is what passes the result on to
        // mOnClickListener.
        new GetDoubleCupsDialog(mContext, result.coins, result.curShowCash, result.couponNum, di -> {
            if (mOnClickListener != null) {
                mOnClickListener.onNext(result);
            }
        }).show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unsubscribes any pending request, so its callbacks no longer reach this closed dialog.
        mSubscription.clear();
    }

    static class OpenClickListener implements View.OnClickListener {
        final GamePassRedPacketDialog dialog;

        OpenClickListener(GamePassRedPacketDialog gamePassRedPacketDialog) {
            this.dialog = gamePassRedPacketDialog;
        }

        static final void onClickBody(OpenClickListener listener, View v, JoinPoint joinPoint) {
            // Taps inside the fast-click window are ignored, so one quick double tap cannot start
            // two requests.
            if(FastClickUtils.getInstance().isFastDoubleClick()){
                return;
            }

            if (!listener.dialog.isSubmitFinish) {
                ToastUtil.showMessageInCenter(listener.dialog.getContext(), "网速慢，请稍候");
            } else if (listener.dialog.mResult == null) {
                listener.dialog.finishLevelWithReward(true);
            } else {
                listener.dialog.dismiss();
                listener.dialog.showGetRewardDialog(listener.dialog.mResult);
            }
        }

        public void onClick(View v) {
            com.bytedance.applog.b.a.a(v);
            // Builds the join point and hands an AjcClosure1 to the tracer; onClickBody runs only
            // when run is called on that closure.
            com.cloud.autotrack.tracer.aspect.b.a().a(new AjcClosure1(new Object[]{this, v, Factory.makeJP(onClickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        }
        private static JoinPoint.StaticPart onClickJoinPoint = null;
        static {
            initJoinPoints();
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("GamePassRedPacketDialog.java", OpenClickListener.class);
            onClickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.daltedex.module_pixelpaint.dialog.GamePassRedPacketDialog$2", "android.view.View", "v", "",
                            "void"), 107);
        }

        /** Holds {listener, view, join point} and runs the click body when the tracking aspect proceeds. */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] state) {
                super(state);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                OpenClickListener.onClickBody((OpenClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
