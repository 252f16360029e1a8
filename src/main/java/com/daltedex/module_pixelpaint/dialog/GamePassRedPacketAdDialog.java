/*
 * Shows a red-packet dialog after a level is passed, displaying the coupon count from the given
 * FinishFightResult and offering an open button that plays a rewarded ad. The user cannot dismiss
 * it by back press or by tapping outside. Tapping open records a stat event and starts the ad
 * through the RewardAdPresenter built in initAd. Closing the ad, or the ad being disabled, calls
 * getReward, which asks the server for the level reward. On success the dialog closes and shows
 * GetDoubleCupsDialog, whose confirm passes the new result to mOnClickListener.onNext; a failed ad
 * fetch opens RewardFailDialog instead. dismiss cancels pending requests and releases the ad
 * presenter.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightResult;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import rx.subscriptions.CompositeSubscription;

public class GamePassRedPacketAdDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Starts as the result passed in and is replaced by the server result on a successful request;
     * on a network error this object is forwarded with total_fights set to mCurrentLevel.
     */
    private FinishFightResult mResult;
    /**
     * Level sent in the reward request, and copied into total_fights on the error path.
     */
    private int mCurrentLevel;
    private LottieAnimationView lottieBg;
    private View ivOpen;
    private RewardFailDialog rewardFailDialog;
    /**
     * Collects the reward request subscription so dismiss can cancel a request still in flight.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * Null until initAd runs, which is why the click body checks it before starting the ad.
     */
    private RewardAdPresenter mRewardAdHelper;
    private AdLoadingDialog mLoadingDialog;

    /**
     * Fields are assigned before init because init reads mResult.couponNum for the reward text;
     * initAd comes last and binds the presenter to the finish-reward ad slot.
     */
    public GamePassRedPacketAdDialog(@NonNull Context context, int currentLevel, FinishFightResult result) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.mCurrentLevel = currentLevel;
        this.mResult = result;
        init();
        initAd(Constants.AD_GAME_FINISH_OPEN_REWARD_TU_4);

    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_game_red_packet_ad);
        ivOpen = findViewById(R.id.v_open);
        ivOpen.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_reward)).setText(String.format("提现券+%s", mResult.couponNum));
        lottieBg = findViewById(R.id.lottie_bg);
        LottieAnimUtils.startLottieAnim(lottieBg, "game_pass_red_packet",false);
    }

    /**
     * Click logic reached through the tracking aspect. A tap that FastClickUtils counts as a fast
     * double click is dropped, and only the open view reacts: it records a path_red_pocket click
     * event and starts the ad. The ad outcome arrives later through the listener set in initAd,
     * not here.
     */
    static final void onClickBody(GamePassRedPacketAdDialog dialog, View view, JoinPoint joinPoint) {
        if(FastClickUtils.getInstance().isFastDoubleClick()){
            return;
        }

        if(view == dialog.ivOpen) {

            Map<String, Object> sData = new HashMap<>();
            sData.put("event", "red_pocket_click");
            sData.put("from", "coupon_center");
            sData.put("source", "puzzle");
            StatRecorder.record("path_red_pocket", sData);

            if (dialog.mRewardAdHelper != null) {
                dialog.mRewardAdHelper.startRewardAD(null);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // onClick only forwards to the tracking aspect, which ends up calling onClickBody via
        // AjcClosure1.
        com.bytedance.applog.b.a.a(v);
        com.cloud.autotrack.tracer.aspect.b.a().a(new AjcClosure1(new Object[]{this, v, Factory.makeJP(onClickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }
    /**
     * This null initializer comes before the static block, so the block's assignment wins; moving
     * the block above this line would leave the join point null.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GamePassRedPacketAdDialog.java", GamePassRedPacketAdDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.daltedex.module_pixelpaint.dialog.GamePassRedPacketAdDialog", "android.view.View", "v", "",
                        "void"), 69);
    }

    /**
     * Only three callbacks act. onAdClose and onAdDisable both call getReward, so the reward is
     * requested whether the ad played or ads are unavailable; onFetchAdFailed shows the retry
     * dialog.
     */
    public void initAd(int adNum) {
        mRewardAdHelper = new RewardAdPresenter(getContext(), adNum, new IRewardPopListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose(List<Object> list) {
                //关闭广告回调奖励
                getReward();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward(List<Object> objects) {

            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {
                // This dialog stays open and the fail dialog is shown over it.
                showRewardFailDialog();
            }

            @Override
            public void onAdDisable() {
                getReward();
            }
        });
        mRewardAdHelper.setLoadingDialog(new VideoLoadingDialog(getContext(),6));
        mRewardAdHelper.setAutoGetCoupon(false);
    }

    /**
     * Builds the fail dialog once and reuses it on later failures; nothing is shown when mContext
     * is null. Its back action is passed through to this dialog's listener, while its close does
     * nothing here.
     */
    private void showRewardFailDialog() {
        if (mContext != null) {
            if (rewardFailDialog == null) {
                rewardFailDialog = new RewardFailDialog(mContext, true, Constants.AD_GAME_FINISH_OPEN_REWARD_TU_4);
                rewardFailDialog.setOnClickListener(new RewardFailDialog.OnClickListener() {
                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onBack() {
                        if (mOnClickListener != null) {
                            mOnClickListener.onBack();
                        }
                    }
                });
            }
            rewardFailDialog.show();
        }
    }

    /**
     * Shows the loading dialog, then requests the reward for mCurrentLevel. Each callback hides
     * the loading dialog first, so it never outlives the request.
     */
    private void getReward() {
        showLoading();
        //进行网络请求
        mSubscription.add(
                ApiSevice.getInstance().passGameReward(mCurrentLevel, "v3.6", new ApiSevice.ObserverCallBack<BaseResponse<FinishFightResult>>() {
                    @Override
                    public void onNext(BaseResponse<FinishFightResult> response) {
                        dismissLoading();
                        // Success needs a non-null response, result code 2000 and a non-null
                        // result; anything else keeps this dialog open with a busy toast so the
                        // user can tap again.
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            // If the hosting activity is gone, stop before dismissing or opening
                            // another dialog.
                            if (!ContextUtil.activityIsAlive(getContext())) {
                                return;
                            }
                            mResult = response.result;
                            // dismiss clears mSubscription from inside this callback; the
                            // follow-up dialog uses the result already stored above.
                            dismiss();
                            showGetRewardDialog(mResult);
                        } else {
                            ToastUtil.showMessage(BaseUtil.getAppContext(), "网络繁忙，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        e.printStackTrace();
                        ToastUtil.showMessage(BaseUtil.getAppContext(), "网络出错，请重试");
                        // The error toast shows even when the activity is gone, but the dialog
                        // only closes and forwards the earlier result, stamped with the current
                        // level, while the activity is alive.
                        if (!ContextUtil.activityIsAlive(getContext())) {
                            return;
                        }
                        dismiss();
                        mResult.total_fights = mCurrentLevel;
                        if (mOnClickListener != null) {
                            mOnClickListener.onNext(mResult);
                        }
                    }
                })
        );
    }

    /**
     * Records a show event, then opens GetDoubleCupsDialog with the coins, cash flag and coupon
     * count. Its dismiss callback records a click event and forwards this result to onNext.
     */
    private void showGetRewardDialog(FinishFightResult result) {
        Map<String, Object> sData = new HashMap<>();
        sData.put("event", "receive_dialog_show");
        sData.put("from", "coupon_center");
        sData.put("source", "puzzle");
        StatRecorder.record("path_red_pocket", sData);
        new GetDoubleCupsDialog(mContext, result.coins, result.curShowCash, result.couponNum, di -> {
            Map<String, Object> sData1 = new HashMap<>();
            sData1.put("event", "receive_dialog_click");
            sData1.put("from", "coupon_center");
            sData1.put("source", "puzzle");
            StatRecorder.record("path_red_pocket", sData1);
            if (mOnClickListener != null) {
                mOnClickListener.onNext(result);
            }
        }).show();
    }

    /**
     * Creates the loading dialog on first use and reuses it on later requests.
     */
    private void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new AdLoadingDialog(getContext());
        }

        mLoadingDialog.showLoading();
    }

    /**
     * Does nothing if showLoading never ran.
     */
    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissLoading();
        }
    }

    /**
     * Besides closing, stops the background animation, cancels any pending reward request and
     * calls onDestroy on the ad presenter.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        lottieBg.cancelAnimation();
        mSubscription.clear();
        if(mRewardAdHelper != null) {
            mRewardAdHelper.onDestroy();
        }
    }

    /**
     * Stores {dialog, view, join point} in state and calls onClickBody when run; the args passed
     * to run are not used.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            GamePassRedPacketAdDialog.onClickBody((GamePassRedPacketAdDialog) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
