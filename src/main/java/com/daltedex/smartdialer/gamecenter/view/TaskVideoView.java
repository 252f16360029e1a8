/*
 * Shows one reward-video task row whose button claims coupons after an ad is watched. bind sets
 * mVideoStatus to limit, waiting (with a one-second countdown) or ready. It decides from the task
 * counts and from the server time of the last ad close, which is stored in preferences. A click in
 * the ready state calls showVideo, and the reward-ad listener there stores that time when the ad
 * closes and calls onAdFinished. onAdFinished requests the coupon from ApiSevice and shows a
 * dialog or a toast. Pending requests are collected in mCompositeSubscription, and onDestroy
 * clears them, cancels the timer and destroys the presenter.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.dialog.AdLoadingDialog;
import com.daltedex.module_pixelpaint.dialog.RewardFailDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.gamecenter.util.CountDownTimerUtil;
import com.daltedex.smartdialer.utils.ServerTimeHelper;
import com.game.baseutil.withdraw.CouponCenterActivity;
import com.game.baseutil.withdraw.model.CouponCenterDataBean;
import com.game.baseutil.withdraw.model.CouponCenterTaskInfoBean;
import com.game.idiomhero.crosswords.dialog.GetDoubleCupsDialog2;
import com.game.idiomhero.model.ChipInfo2;
import com.game.matrix_crazygame.R;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TaskVideoView extends ConstraintLayout {

    private static final int STATUS_WATCH_VIDEO = 1;
    private static final int STATUS_VIDEO_WAITING = 2;
    private static final int STATUS_VIDEO_LIMIT = 3;

    /**
     * Package-private so the static VideoClickListener can read it; only STATUS_WATCH_VIDEO lets a
     * click start a video.
     */
    int mVideoStatus = STATUS_WATCH_VIDEO;

    private TextView mVideoAction;
    private CountDownTimerUtil mVideoTimerUtil;
    private RewardFailDialog rewardFailDialog;

    private AdLoadingDialog mLoadingDialog;
    private RewardAdPresenter rewardAdPresenter;

    /**
     * Created with the view and set to null in onDestroy; later code checks for null before adding
     * to it.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public TaskVideoView(Context context) {
        this(context, null);
    }

    public TaskVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_task_watch_video, this);
    }

    public void bind(CouponCenterDataBean parentBean, CouponCenterTaskInfoBean taskBean, int index) {
        // A null task or detail leaves the row as it was.
        if (taskBean == null || taskBean.detail == null) {
            return;
        }

        mVideoAction = findViewById(R.id.tv_action);

        TextView txtTag = findViewById(R.id.tv_tag);
        TextView txtTitle = findViewById(R.id.tv_title);
        TextView txtSubTitle = findViewById(R.id.tv_title_sub);

        txtTitle.setText("" + taskBean.title);
        // Adds a plus sign to the coupon count, so couponNum 5 gives "5+".
        txtTag.setText(String.format("%d+", taskBean.couponNum));

        if (taskBean.detail != null) {
            // Same colouring as the icon row: for "Watch(3/5)" the span covers indices 6 to 7,
            // which colours only the done count "3".
            String itemTitle = taskBean.title + "(" + taskBean.detail.alreadyNum + "/" + taskBean.detail.dailyLimit + ")";
            SpannableStringBuilder ssb = new SpannableStringBuilder(itemTitle);
            int indexLeft = itemTitle.indexOf('(');
            int indexRight = itemTitle.indexOf('/');
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF3F19"));
            ssb.setSpan(foregroundColorSpan, indexLeft + 1, indexRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtTitle.setText(ssb);
        } else {
            txtTitle.setText(taskBean.title);
        }

        txtSubTitle.setText(taskBean.subTitle);

        if (index == parentBean.taskList.size() - 1) {
            findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        }

        // The listener is set on every bind; it reads mVideoStatus at click time, so it always
        // sees the latest state.
        mVideoAction.setOnClickListener(new VideoClickListener(this));

        boolean limit = false;
        // Any of the three conditions caps the row: the centre-wide flag, the task's own flag, or
        // a done count at or above dailyLimit.
        if (parentBean.isCouponMax || taskBean.isCouponMax || taskBean.detail.alreadyNum >= taskBean.detail.dailyLimit) {
            limit = true;
        }
        // Cancelled before either branch, so a countdown from a previous bind cannot later run
        // onFinish and switch this row back to the ready state.
        if (mVideoTimerUtil != null) {
            mVideoTimerUtil.cancel();
        }
        if (limit) {
            mVideoStatus = STATUS_VIDEO_LIMIT;
            mVideoAction.setText("明日再来");
            mVideoAction.setBackgroundResource(R.drawable.task_item_btn_bg_disable);
        } else {
            long currentTime = ServerTimeHelper.getServerTime();
            long lastIconActionTime = PrefUtil.getKeyLong(KEY_WITHDRAW_VIDEO_AD_MILLIS_IN_FUTURE, 0L);
            // Take a close at 1,000,000 ms, an interval of 30 s and a server time of 1,010,000 ms:
            // the wait is 20,000 ms. With no stored value the default 0 makes it negative for any
            // current time above the interval, so the row is ready at once.
            long millisInFuture = lastIconActionTime + taskBean.detail.interval * 1000L - currentTime;
            if (millisInFuture > 0) {
                // Caps the wait at one interval; this applies when the stored close time is ahead
                // of the current server time.
                if (millisInFuture > taskBean.detail.interval * 1000L) {
                    millisInFuture = taskBean.detail.interval * 1000L;
                }

                if (mVideoTimerUtil != null) {
                    mVideoTimerUtil.cancel();
                }

                mVideoTimerUtil = new CountDownTimerUtil(millisInFuture, 1000L);
                mVideoTimerUtil.setOnTimerCallBack(new CountDownTimerUtil.TimerCallBack() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division shows whole seconds, so 19,600 ms shows "19s".
                        mVideoAction.setText(millisUntilFinished / 1000 + "s");
                        mVideoAction.setBackgroundResource(R.drawable.task_item_btn_bg_disable);
                    }

                    @Override
                    public void onFinish() {
                        // The ready state comes back only when the countdown completes;
                        // VideoClickListener ignores clicks during the wait.
                        mVideoStatus = STATUS_WATCH_VIDEO;
                        mVideoAction.setText("领取");
                        mVideoAction.setBackgroundResource(R.drawable.task_item_btn_bg);
                    }
                });
                mVideoTimerUtil.start();
                mVideoStatus = STATUS_VIDEO_WAITING;
            } else {
                mVideoStatus = STATUS_WATCH_VIDEO;
                mVideoAction.setText("领取");
            }
        }
    }

    private static final String KEY_WITHDRAW_VIDEO_AD_MILLIS_IN_FUTURE = "key_withdraw_video_ad_millis_in_future";

    private static class VideoClickListener implements View.OnClickListener {
        final TaskVideoView owner;

        VideoClickListener(TaskVideoView owner){
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            if (owner.mVideoStatus == STATUS_WATCH_VIDEO) {
                owner.showVideo();
            }
        }
    }


    /**
     * The presenter and its listener are built on first use and reused, so later calls only start
     * another reward ad. The stat is recorded on every call that passes the context check, whether
     * or not an ad loads.
     */
    final void showVideo() {
        if (getContext() == null) {
            return;
        }
        if (rewardAdPresenter == null) {
            rewardAdPresenter = new RewardAdPresenter(getContext(), AdsConstant.AD_WATCH_VIDEO_TU, new IRewardPopListener() {
                @Override
                public void onFetchAdSuccess(IMaterial material) {

                }

                @Override
                public void onFetchAdFailed() {
                    // A failed load shows the reward-fail dialog; the row's status and timer stay
                    // unchanged.
                    showRewardFailDialog();
                }

                @Override
                public void onAdDisable() {

                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onReward(List<Object> rewardList) {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onAdClose(List<Object> rewardList) {
                    // The close time is stored before the claim, so the next bind starts a
                    // cooldown even if the claim fails or is skipped. rewardList is ignored, and
                    // every close leads to a claim.
                    PrefUtil.setKey(KEY_WITHDRAW_VIDEO_AD_MILLIS_IN_FUTURE, ServerTimeHelper.getServerTime());
                    onAdFinished();
                }
            });
            // setAutoGetCoupon(false) is set once on the presenter; in this class the coupon is
            // claimed in onAdFinished.
            rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), 6));
            rewardAdPresenter.setAutoGetCoupon(false);
        }
        rewardAdPresenter.startRewardAD(null);
        StatRec.record("path_coupon_center", "watch_ads_click");
    }

    private void showRewardFailDialog() {
        if (getContext() == null) {
            return;
        }

        if (rewardFailDialog == null) {
            // Created once and shown again on later failures.
            rewardFailDialog = new RewardFailDialog(getContext(), false, AdsConstant.AD_WATCH_VIDEO_TU);
        }
        rewardFailDialog.show();
    }

    private void onAdFinished() {
        // Runs first, so the coupon centre is marked for refresh even when the context is gone or
        // the network is down and no claim is sent.
        setNeedRefresh();
        if (getContext() == null) {
            return;
        }
        // Without a network only a toast is shown, and the loading dialog is never opened.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            return;
        }
        showLoading();

        /*
         * 观看视频后
         */
        Subscription s = ApiSevice.getInstance().getCoupon(20, 1,
                new ApiSevice.ObserverCallBack<BaseResponse<CouponInfo>>() {
                    @Override
                    public void onNext(BaseResponse<CouponInfo> response) {
                        // Dismissed before any other check, so every response path closes the
                        // loading dialog.
                        dismissLoading();
                        if (getContext() == null) {
                            return;
                        }

                        if (response == null) {
                            ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                            return;
                        }

                        // Three result codes each get their own toast and return early; 20051
                        // shows the server's errMsg, and the other two show fixed texts.
                        if (response.resultCode == 20051) {
                            ToastUtil.showMessageInCenter(getContext(), response.errMsg);
                            return;
                        }
                        if (response.resultCode == 20052) {
                            ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                            return;
                        }
                        if (response.resultCode == 20062) {
                            ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达大分类上限");
                            return;
                        }
                        // The reward dialog appears only when resultCode is 2000, result is
                        // present and count is above zero. Any other response, including a count
                        // of 0, gets the generic service-error toast.
                        if (response.resultCode == 2000 && response.result != null && response.result.count > 0) {
                            ChipInfo2 chipInfo2 = new ChipInfo2();
                            chipInfo2.withdrawCouponNum = response.result.count;
                            new GetDoubleCupsDialog2(getContext(), chipInfo2, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {

                                }
                            }).show();
                        } else {
                            ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissLoading();
                        ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                        t.printStackTrace();
                    }
                });

        // Adding the subscription lets onDestroy unsubscribe a pending request; after onDestroy
        // the composite is null and the subscription is not tracked.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(s);
        }
    }

    private void setNeedRefresh() {
        // Only a context that is itself a CouponCenterActivity is flagged; any other context is
        // skipped.
        if (getContext() instanceof CouponCenterActivity) {
            ((CouponCenterActivity) getContext()).setNeedRefresh(true);
        }
    }

    private void showLoading() {
        if (getContext() == null) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new AdLoadingDialog(getContext());
        }
        mLoadingDialog.showLoading();
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissLoading();
        }
    }

    /**
     * Clearing unsubscribes pending coupon requests so that their callbacks stop. The presenter is
     * set to null, so a later showVideo would build a new one.
     */
    public void onDestroy() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }

        if (mVideoTimerUtil != null) {
            mVideoTimerUtil.cancel();
        }

        if (rewardAdPresenter != null) {
            rewardAdPresenter.onDestroy();
            rewardAdPresenter = null;
        }
    }

    /**
     * Simulates a tap, so the call goes through VideoClickListener and its status check; before
     * the first bind there is no button and nothing happens.
     */
    public void clickAction() {
        if (mVideoAction != null) {
            mVideoAction.performClick();
        }
    }
}
