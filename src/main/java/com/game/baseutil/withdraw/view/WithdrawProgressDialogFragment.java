/*
 * Shows a non-cancelable dialog with the user's withdraw-coupon progress and one confirm button
 * whose action depends on a four-value state: watch a reward video for a coupon, wait out a
 * countdown before the next video, go withdraw, or, once the daily limit is reached, open the
 * coupon center. refreshState derives the state from the coupon counts, the daily limit and the
 * last ad time kept in preferences, and then updateButtons and showProgress redraw the UI,
 * starting a countdown when waiting. After a reward ad closes, requestCoupon asks the server for a
 * coupon. On success fetchWithdrawStatus reloads the withdraw status and calls refreshState again,
 * while events and coupon changes reach the host through WithdrawProgressListener.
 */
package com.game.baseutil.withdraw.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.dialog.RewardFailDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.gamecenter.util.CountDownTimerUtil;
import com.daltedex.smartdialer.utils.ServerTimeHelper;
import com.game.baseutil.withdraw.CouponCenterActivity;
import com.game.baseutil.withdraw.WithdrawHelper;
import com.game.baseutil.withdraw.WithdrawService;
import com.game.baseutil.withdraw.model.WithdrawInfoModel;
import com.game.matrix_crazygame.R;
import com.eldedor.android.mediation.api.IMaterial;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 提现券进度弹窗：展示提现券进度，可看视频领券或去提现
 */
public class WithdrawProgressDialogFragment extends BaseDialogFragment implements View.OnClickListener, CountDownTimerUtil.TimerCallBack {
    //点击埋点切面的连接点
    private static JoinPoint.StaticPart clickStaticPart = null;

    static {
        // Runs once when the class loads, so the join point exists before any onClick builds its
        // closure.
        initClickStaticPart();
    }

    private static final String KEY_TITLE = "key_dialog_title";
    private static final String KEY_NEED_COUPONS = "key_need_coupons";
    private static final String KEY_HAVE_COUPONS = "key_have_coupons";
    /**
     * Used as a PrefUtil key, not a Bundle key: it holds the server time at which the last reward
     * ad was closed, and refreshState adds the video interval to it.
     */
    private static final String KEY_WITHDRAW_VIDEO_AD_MILLIS_IN_FUTURE = "key_withdraw_video_ad_millis_in_future";
    /**
     * Dialog states: refreshState and onFinish move between them, and updateButtons and
     * handleButtonClick switch on them.
     */
    private static final int state_confirm_get_coupon = 1;
    private static final int state_video_waiting = 2;
    private static final int state_confirm_get_withdraw = 3;
    private static final int state_confirm_video_no_coupon_to_task = 4;

    private static final int rewardAdId = AdsConstant.WITHDRAW_REWARD_TU;
    /**
     * When true, handleButtonClick skips the ad and requests the coupon directly, and
     * getAdLimitMillis returns 11 seconds.
     */
    private static final boolean isDebug = BaseUtil.isDebugMode() && false;//调试模式：间隔时间为11秒

    private int needCoupons;
    private int haveCoupons;
    /**
     * refreshState only computes a countdown while the state is state_confirm_get_coupon, so this
     * starting value lets the first refresh check the saved ad time.
     */
    private int state = state_confirm_get_coupon;//应该起始值是未看视频
    /**
     * Countdown length set by refreshState, capped at one hour, and read by showProgress when it
     * starts the timer.
     */
    private long remainingMillis;
    private String title;

    private View closeButton;
    private TextView titleView;
    private TextView costView;
    private TextView progressTextView;
    private ProgressBar progressBar;
    private View confirmLayout;
    private TextView confirmButton;
    private TextView videoHintView;
    private View playIcon;
    private ImageView getMoreCouponIcon;

    private CountDownTimerUtil countDownTimer;
    private RewardAdPresenter rewardAdPresenter;
    private RewardFailDialog failDialog;
    private CompositeSubscription subscriptions;
    private WithdrawProgressListener listener;

    /**
     * Host callbacks. onCouponsChanged follows a credited coupon and says whether the target is
     * met, onEvent receives an integer code for each state display and action, and onWithdraw and
     * onClose come from the buttons.
     */
    public interface WithdrawProgressListener {
        void onCouponsChanged(int count, boolean isFinish);

        void onEvent(int event);

        void onWithdraw();
        void onClose();
    }

    /**
     * Builds a static join point describing this class's onClick(View), which onClick pairs with
     * each click.
     */
    private static void initClickStaticPart() {
        Factory factory = new Factory("WithdrawProgressDialogFragment.java", WithdrawProgressDialogFragment.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.baseutil.withdraw.view.WithdrawProgressDialogFragment", "android.view.View", "v", "", "void"), 302);
    }

    public static WithdrawProgressDialogFragment newInstance(String title, int needCoupons, int haveCoupons, WithdrawProgressListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putInt(KEY_NEED_COUPONS, needCoupons);
        bundle.putInt(KEY_HAVE_COUPONS, haveCoupons);
        WithdrawProgressDialogFragment fragment = new WithdrawProgressDialogFragment();
        fragment.setArguments(bundle);
        // The listener is stored on the instance, not in the Bundle, so a fragment recreated by
        // the system has none; every listener call in this class checks for null.
        fragment.listener = listener;
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.hideTitle();
        setCancelable(false);
        // Created here so it exists before any network call adds to it; onDestroyView clears it
        // and sets it to null.
        subscriptions = new CompositeSubscription();
        return inflater.inflate(R.layout.withdraw_dialog_coupon_progress, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(false);
        // Reads the values written by newInstance; without a Bundle the counts stay 0 and the
        // title stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(KEY_TITLE);
            needCoupons = bundle.getInt(KEY_NEED_COUPONS);
            haveCoupons = bundle.getInt(KEY_HAVE_COUPONS);
        }
        // Views must be bound before refreshState, because updateButtons and showProgress write to
        // them.
        bindViews(view);
        refreshState();
    }

    /**
     * 刷新状态：
     * <p>
     * 1、界面初始化时调用
     * <p>
     * 2、领券成功后拿到服务器数据时调用
     */
    private void refreshState() {
        // Order matters: having enough coupons wins over the daily limit, which wins over the
        // countdown check.
        if(haveCoupons >= needCoupons){
            state = state_confirm_get_withdraw;
        }else if(WithdrawHelper.isDailyLimitReached()){//每日提现券到上限
            state = state_confirm_video_no_coupon_to_task;
        }else {//判断是否还在看视频倒计时中
            if(state == state_confirm_get_coupon){
                long nowTimeMillis = ServerTimeHelper.getServerTime();
                long targetTimeMillis = getAdLimitMillis();//不管是debug还是正式环境都是要加上广告计时
                // Remaining wait is saved ad time plus interval minus now. For example, an ad
                // closed at 10:00 with a 30-minute interval, checked at 10:10, leaves 20 minutes;
                // with nothing saved, the stored 0 makes the result negative and the state stays
                // on getting a coupon.
                targetTimeMillis = PrefUtil.getKeyLong(KEY_WITHDRAW_VIDEO_AD_MILLIS_IN_FUTURE , 0) + targetTimeMillis - nowTimeMillis;
                if(targetTimeMillis > 0){
                    // Caps the wait at 3,600,000 ms, so 90 minutes left becomes 60.
                    if(targetTimeMillis > (long)1000*60*60){//超过1小时 帮用户设置一个定值
                        targetTimeMillis = (long)1000*60*60;
                    }
                    state = state_video_waiting;
                    remainingMillis = targetTimeMillis;
                }
                //倒计时没有剩余、所以就不进入倒计时了
            }
        }
        // updateButtons runs first, so the button style is set before showProgress may start the
        // timer that rewrites the button text.
        updateButtons();//用来刷新按钮展示效果
        showProgress();//用来刷新进度条文案
    }

    /**
     * Only the close button, the confirm area and the more-coupons icon get listeners;
     * handleButtonClick tells them apart by comparing view references.
     */
    private void bindViews(View view) {
        closeButton = view.findViewById(R.id.iv_close);
        titleView = view.findViewById(com.daltedex.permission.R.id.tv_title);
        costView = view.findViewById(R.id.tv_coupon_cost);
        progressTextView = view.findViewById(R.id.tv_progress);
        progressBar = view.findViewById(R.id.pb_progress);
        confirmLayout = view.findViewById(R.id.rl_bottom_confirm);
        confirmButton = view.findViewById(R.id.tv_confirm);
        videoHintView = view.findViewById(R.id.tv_video_hint);
        playIcon = view.findViewById(R.id.iv_play);
        getMoreCouponIcon = view.findViewById(R.id.get_more_coupon_iv);
        getMoreCouponIcon.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void showProgress() {
        // Returns early when detached, because getString and ContextCompat below need a context.
        if (getContext() == null) {
            return;
        }
        //中间利益点模块
        titleView.setText(title);
        String needStr = String.valueOf(needCoupons);
        String haveStr = String.valueOf(haveCoupons);
        //文案随变量变化而变
        String costText = String.format(getString(R.string.withdraw_dialog_progress_cost_coupon_title), needCoupons);
        // indexOf finds the first place the digits appear in the formatted text, so the colour
        // span covers just the number.
        int index = costText.indexOf(needStr);
        //看完视频会变
        SpannableString costString = new SpannableString(costText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                ContextCompat.getColor(getContext(), R.color.withdraw_dialog_progress_highlight));
        costString.setSpan(colorSpan, index, index + needStr.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        costView.setText(costString);
        //进度条模块
        //文案随变量变化而变
        String progressText = String.format(getString(R.string.withdraw_dialog_progress_text), haveCoupons, needCoupons);
        index = progressText.indexOf(haveStr);
        //看完视频会变
        SpannableString progressString = new SpannableString(progressText);
        // The same colour span object is applied to both strings.
        progressString.setSpan(colorSpan, index, index + haveStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        progressTextView.setText(progressString);
        // Float division keeps the fraction: 3 of 10 coupons gives 3 / 10f * 100 = 30.
        progressBar.setProgress((int) (haveCoupons / (float)needCoupons * 100));
        if (state == state_video_waiting) {//如果是视频等待状态、就去开启倒计时
            // Ticks every 1000 ms from remainingMillis; onTick updates the button text and
            // onFinish ends the wait.
            countDownTimer = new CountDownTimerUtil(remainingMillis, 1000);
            countDownTimer.setOnTimerCallBack(this);
            countDownTimer.start();
        }
    }

    private void updateButtons() {
        if (getContext() == null) {
            return;
        }
        // Each case also sends its own code through listener.onEvent, so every redraw emits an
        // event.
        switch (state) {
            case state_confirm_get_coupon://未观看视频
                if (listener != null) {
                    listener.onEvent(7);
                }
                confirmLayout.setBackgroundResource(R.drawable.withdraw_bg_dialog_progress_confirm);
                confirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.withdraw_dialog_progress_confirm));
                confirmButton.setText(getString(R.string.withdraw_dialog_progress_get));
                playIcon.setVisibility(View.VISIBLE);
                getMoreCouponIcon.setImageResource(R.drawable.withdraw_dlg_get_more_coupon_empty);
                getMoreCouponIcon.setVisibility(View.VISIBLE);
                break;
            case state_video_waiting://看完视频、等待倒计时结束
                if (listener != null) {
                    listener.onEvent(8);
                }
                // The waiting look uses the disabled colour; handleButtonClick has no branch for
                // this state, so the confirm area does nothing until onFinish.
                confirmLayout.setBackgroundResource(R.drawable.withdraw_dlg_empty_btn_bg);
                confirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.withdraw_dialog_progress_confirm_disabled));
                confirmButton.setText(getString(R.string.withdraw_dialog_progress_video_waiting_hint_no_seconds));
                playIcon.setVisibility(View.GONE);
                getMoreCouponIcon.setImageResource(R.drawable.withdraw_dlg_get_more_coupon);
                getMoreCouponIcon.setVisibility(View.VISIBLE);
                break;
            case state_confirm_get_withdraw://已经拿到了足够的提现券、可以提现了
                if (listener != null) {
                    listener.onEvent(3);
                }
                confirmLayout.setBackgroundResource(R.drawable.withdraw_bg_dialog_progress_confirm);
                confirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.withdraw_dialog_progress_confirm));
                confirmButton.setText(getString(R.string.withdraw_dialog_progress_go_withdraw));
                playIcon.setVisibility(View.GONE);
                getMoreCouponIcon.setVisibility(View.GONE);
                break;
            case state_confirm_video_no_coupon_to_task://今日看视频领券次数已达上限
                if (listener != null) {
                    listener.onEvent(6);
                }
                confirmLayout.setBackgroundResource(R.drawable.withdraw_bg_dialog_progress_confirm);
                confirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.withdraw_dialog_progress_confirm));
                // This state sets fixed text directly, including the video hint line.
                confirmButton.setText("获得更多提现券>");
                videoHintView.setText("今日观看视频领提现券次数已用完");
                playIcon.setVisibility(View.GONE);
                getMoreCouponIcon.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (getContext() == null) {
            return;
        }
        // Shows whole seconds, truncated: 125,400 ms shows 125.
        confirmButton.setText(String.format(getString(R.string.withdraw_dialog_progress_video_waiting_hint), millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        // Returns to the get-coupon state when the countdown ends; the progress text is left as is
        // because the counts have not changed.
        state = state_confirm_get_coupon;
        updateButtons();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the countdown stops its callbacks from touching views that are gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if(subscriptions != null){//释放资源
            // clear unsubscribes any pending withdraw-status request, so its response is never
            // delivered.
            subscriptions.clear();
            subscriptions = null;
        }
    }

    @Override
    public void onClick(View v) {
        com.bytedance.applog.b.a.a(v);
        // Packs the fragment, the clicked view and a join point from clickStaticPart into a click
        // closure; the click logic lives in handleButtonClick, which takes those same three
        // values.
        com.cloud.autotrack.tracer.aspect.b.a().a(new WithdrawProgressClickClosure(new Object[]{this, v, Factory.makeJP(clickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * 点击处理，由埋点切面回调
     */
    static final void handleButtonClick(WithdrawProgressDialogFragment self, View v, JoinPoint jp) {
        // Ignores taps that ClickUtils.isFastClick reports as too quick.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == self.confirmLayout) {
            if (self.state == state_confirm_get_coupon) {//去看广告
                // Checked again at click time, because the limit may have been reached after the
                // dialog computed its state.
                if(WithdrawHelper.isDailyLimitReached()){//广告看到达上限了
                    ToastUtil.showMessageInCenter(self.getContext(), "今日观看已达上限，您还可以玩游戏、看视频领取提现券");
                    return;
                }

                if(isDebug){//调试模式直接领券
                    long nowTimeMillis = ServerTimeHelper.getServerTime();
                    // Saves the time as if an ad had just closed, so the refresh after the coupon
                    // is credited starts the countdown.
                    PrefUtil.setKey(KEY_WITHDRAW_VIDEO_AD_MILLIS_IN_FUTURE, nowTimeMillis);
                    self.requestCoupon();
                }
                else{
                    self.watchRewardAd();
                }

            } else if (self.state == state_confirm_get_withdraw) {//提现券已足够，去提现
                if(self.listener != null){
                    // The listener is told before the dialog is dismissed.
                    self.listener.onWithdraw();
                }
                self.dismissAllowingStateLoss();
            } else if (self.state == state_confirm_video_no_coupon_to_task) {//今日看视频次数已达上限，去领券中心
                self.openCouponCenter();
                self.dismissAllowingStateLoss();
            }
        } else if (v == self.closeButton) {
            // Dismisses first, then reports the close to the host.
            self.dismissAllowingStateLoss();
            if(self.listener != null){
                self.listener.onClose();
            }
        } else if(v == self.getMoreCouponIcon){
            // The more-coupons icon leads to the coupon center in every state where it is visible.
            self.openCouponCenter();
            self.dismissAllowingStateLoss();
        }
    }

    /**
     * Callers run this before dismissing, while getContext still returns the host.
     */
    private void openCouponCenter() {
        if(listener != null){
            listener.onEvent(9);
        }
        CouponCenterActivity.start(getContext());
    }

    private void watchRewardAd() {
        // The presenter and its ad listener are built once and reused on later taps.
        if (rewardAdPresenter == null) {
            rewardAdPresenter = new RewardAdPresenter(getContext(), rewardAdId, new IRewardPopListener() {
                @Override
                public void onFetchAdSuccess(IMaterial iMaterial) {

                }

                @Override
                public void onFetchAdFailed() {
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
                public void onReward(List<Object> list) {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onAdClose(List<Object> list) {
                    // The time is saved before the coupon request, so the refreshState that
                    // follows a credited coupon finds a fresh ad time and enters the countdown.
                    saveAdWatchTime();
                    requestCoupon();
                    if(listener != null){
                        listener.onEvent(5);
                    }
                }


            });
            rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(),6));
            // Automatic coupon fetching is turned off on the presenter, so the coupon comes from
            // requestCoupon in onAdClose.
            rewardAdPresenter.setAutoGetCoupon(false);
        } if(listener != null){
            listener.onEvent(4);
        }
        rewardAdPresenter.startRewardAD(null);
    }

    /**
     * The failure dialog is built once and reused; its back action opens the coupon center.
     */
    private void showRewardFailDialog() {
        if (getContext() != null) {
            if (failDialog == null) {
                failDialog = new RewardFailDialog(getContext(), true, rewardAdId);
                failDialog.setOnClickListener(new RewardFailDialog.OnClickListener() {
                    @Override
                    public void onBack() {
                        CouponCenterActivity.start(getContext());
                    }

                    @Override
                    public void onClose() {

                    }
                });
            }
            failDialog.show();
        }
    }

    /**
     * Stores server time, matching refreshState, which subtracts server time, so the device clock
     * does not shift the wait.
     */
    private void saveAdWatchTime() {
        PrefUtil.setKey(KEY_WITHDRAW_VIDEO_AD_MILLIS_IN_FUTURE,
                ServerTimeHelper.getServerTime());
    }

    /**
     * 领取提现券
     */
    private void requestCoupon() {
        if (getContext() == null) {
            return;
        }
        // Only shows a warning here; the request below is still sent.
        if (!NetworkUtil.isNetworkAvailable()) {//先预先判断下网络
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
        }



        // Only result code 2000 with a positive count changes the counts; every other code or a
        // missing body ends in a toast.
        ApiSevice.getInstance().getCoupon(20, 1, new ApiSevice.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                e.printStackTrace();
            }

            @Override
            public void onNext(BaseResponse<CouponInfo> baseResponse) {
                if (getContext() == null) {
                    return;
                }
                if (baseResponse == null) {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    return;
                }

                checkResultCode(baseResponse.resultCode, baseResponse.errMsg,baseResponse);

            }

            private void checkResultCode(int resultCode, String errMsg, BaseResponse<CouponInfo> baseResponse) {
                switch (resultCode) {
                    case 20051:
                        ToastUtil.showMessageInCenter(getContext(), errMsg);
                        break;
                    case 20052:
                        ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                        break;
                    case 20062:
                        ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达大分类上限");
                        break;
                    case 2000:
                        if (baseResponse.result != null && baseResponse.result.count > 0) {
                            ToastUtil.showMessageInCenter(getContext(), baseResponse.result.count + "枚提现券已入账");
                            // totalCount, not count, replaces haveCoupons: holding 3, receiving 1
                            // with a total of 4 sets 4.
                            haveCoupons = baseResponse.result.totalCount;
                            if(listener != null){
                                listener.onCouponsChanged(haveCoupons,haveCoupons >= needCoupons);
                            }

                            // haveCoupons is already updated, but the UI only redraws when
                            // fetchWithdrawStatus succeeds and calls refreshState.
                            WithdrawHelper.incrementAlreadyNum();
                            fetchWithdrawStatus();
                        } else {
                            ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                        }
                        break;
                    default:
                        ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                }
            }

        });
    }

    private void fetchWithdrawStatus() {
        // Results are observed on the main thread, so refreshState can touch views; the
        // subscription is kept so onDestroyView can drop it.
        Subscription subscription = NetHandler
                .createService(WithdrawService.class)
                .getWithdrawStatus(AccountUtil.getAuthToken(), 6)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<com.daltedex.dialer.base.baseutil.net.model.BaseResponse<WithdrawInfoModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                    }

                    @Override
                    public void onNext(com.daltedex.dialer.base.baseutil.net.model.BaseResponse<WithdrawInfoModel> info) {
                        // Any code other than 2000, or a missing body or result, is reported as a
                        // network error and the state is not refreshed.
                        if (info == null || info.resultCode != 2000 || info.result == null) {
                            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                            return;
                        }
                        // WithdrawHelper is updated with the new status before refreshState runs,
                        // so the state is computed after that update.
                        WithdrawHelper.loadWatchVideoConfig(info.result);
                        refreshState();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Interval between reward videos; refreshState adds it to the saved ad time.
     */
    private long getAdLimitMillis() {//看视频领券的间隔时长
        if (isDebug) {
            return 11 * 1000l;
        }
        return WithdrawHelper.getIntervalMillis();
    }
}
