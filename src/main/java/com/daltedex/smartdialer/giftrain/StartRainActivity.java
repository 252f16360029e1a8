/*
 * Shows the gift-rain entry screen. On creation it loads the user's rain info from RainService and
 * shows the current luck value. From there the user can watch a reward ad to add luck, or start
 * the rain. The three network requests (info, add luck, start) share one isLoading flag, so only
 * one runs at a time, and each adds its subscription to mSubscriptions, which onDestroy clears.
 * Back and start clicks are wrapped in ClickClosure and handed to AutoTrackTracer, and onClickBody
 * does the real handling.
 */
package com.daltedex.smartdialer.giftrain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.AutoTrackTracer;
import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.dialog.RewardFailDialog;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.giftrain.data.LuckyInfoResult;
import com.daltedex.smartdialer.giftrain.data.RainBean;
import com.daltedex.smartdialer.giftrain.data.RainInfoResult;
import com.daltedex.smartdialer.giftrain.data.RainService;
import com.daltedex.smartdialer.giftrain.data.RainStartResult;
import com.game.idiomhero.util.StatusBarHelper;
import com.game.matrix_crazygame.R;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Serves as the click listener for the back and start views and as the LuckyBtn callback, so every
 * user action on this screen enters through onClick or onLuckyBtnClick.
 */
public class StartRainActivity extends BaseFragmentActivity implements
        View.OnClickListener, LuckyBtn.OnLuckyClickListener {

    public static final String TAG = "StartRainActivity";

    private Context mContext;
    private TextView mTvLucky;
    private LuckyBtn mLuckyBtn;
    /**
     * Holds every request subscription so that onDestroy can unsubscribe them all at once and no
     * callback reaches the views afterwards.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private RewardAdPresenter mRewardAdHelper;

    /**
     * A single guard shared by reqStartPlay, reqGetRainInfo and reqAddLucky. While any one request
     * is in flight, a call to any of them returns without doing anything. It is reset only in
     * onNext or onError.
     */
    private boolean isLoading;
    /**
     * Created on the first ad-fetch failure and reused for later ones.
     */
    private RewardFailDialog rewardFailDialog;

    public static void start(Context context) {
        Intent starter = new Intent(context, StartRainActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, because there is no task to join.
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this activity as the context for toasts, the ad presenter and the screen launch in
        // reqStartPlay.
        mContext = this;
        StatusBarHelper.setTranslucent(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_start_rain);
        bindView();
        // Builds the ad presenter before the first request, so a lucky-button click that starts an
        // ad finds it in place.
        initAd(AdsConstant.GIFT_RAIN_GET_LUCKY_TU);
        reqGetRainInfo(false);
        StatRecorder.recordEvent("path_coupon_center", "rain_page_enter");
    }

    private void bindView() {
        mTvLucky = findViewById(R.id.tv_lucky);
        findViewById(R.id.view_back).setOnClickListener(this);
        findViewById(R.id.btn_start_game).setOnClickListener(this);
        mLuckyBtn = findViewById(R.id.lucky_btn_get_lucky);
        mLuckyBtn.setOnLuckyBtnListener(this);
    }

    /**
     * Asks the server to open the rain. On success it closes this screen and opens
     * GiftRainActivity with the server's result. Otherwise it shows a toast that depends on the
     * rain status.
     */
    public void reqStartPlay() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The server takes whole seconds, so milliseconds are divided and truncated; for example
        // 5,999 ms becomes 5.
        long timeStamp = System.currentTimeMillis() / 1000;
        Subscription sub = NetHandler
                .createService(RainService.class)
                .startRain(AccountUtil.getAuthToken(), timeStamp)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<RainStartResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        ToastUtil.showMessage(mContext, "网络异常，请重试");
                    }

                    @Override
                    public void onNext(BaseResponse<RainStartResult> response) {
                        isLoading = false;
                        // A null response, any result code other than 2000, or a missing result is
                        // treated like a network failure: it shows the same retry toast and
                        // changes nothing else.
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            ToastUtil.showMessage(mContext, "网络异常，请重试");
                            return;
                        }

                        RainStartResult result = response.result;
                        RainBean rainBean = result.rainBean;

                        // openSuccess is checked first. Status 0 and status 2 both show the
                        // "ended" toast, and any other status shows nothing.
                        if (result.openSuccess) {
                            finish();
                            GiftRainActivity.start(mContext, result);

                        } else if (rainBean.status == 0) {
                            ToastUtil.showMessage(mContext, "本次红包雨已结束，请参加下次活动");

                        } else if (rainBean.status == 2) {
                            ToastUtil.showMessage(mContext, "本次红包雨已结束，请参加下次活动");
                        }
                    }
                });
        mSubscriptions.add(sub);
    }

    /**
     * Loads the rain state and refreshes both the lucky button and the luck text. When
     * doAfterInitSuc is true, it also calls doAfterInitSuc on the button after updateStatus has
     * applied the new state. Only the lucky-button path passes true; onCreate passes false.
     */
    public void reqGetRainInfo(final boolean doAfterInitSuc) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        Subscription sub = NetHandler
                .createService(RainService.class)
                .getRainData(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<RainInfoResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        ToastUtil.showMessage(mContext, "网络异常，请重试");
                    }

                    @Override
                    public void onNext(BaseResponse<RainInfoResult> response) {
                        isLoading = false;
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            ToastUtil.showMessage(mContext, "网络异常，请重试");
                            return;
                        }
                        RainBean rainBean = response.result.rainBean;

                        // The false flag distinguishes this refresh from the one after adding
                        // luck, which passes true.
                        mLuckyBtn.updateStatus(rainBean, false);
                        if (doAfterInitSuc) {
                            mLuckyBtn.doAfterInitSuc();
                        }

                        mTvLucky.setText("当前运气值：" + rainBean.curLucky);
                    }
                });
        mSubscriptions.add(sub);
    }

    public void reqAddLucky() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        long timeStamp = System.currentTimeMillis() / 1000;
        // Disables the button for the length of the request. Both onError and onNext enable it
        // again before anything else, so a failed or rejected response still leaves it clickable.
        mLuckyBtn.disable();
        Subscription sub = NetHandler
                .createService(RainService.class)
                .addLucky(AccountUtil.getAuthToken(), timeStamp)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<LuckyInfoResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        mLuckyBtn.enable();
                        ToastUtil.showMessage(mContext, "网络异常，请重试");
                    }

                    @Override
                    public void onNext(BaseResponse<LuckyInfoResult> response) {
                        isLoading = false;
                        mLuckyBtn.enable();
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            ToastUtil.showMessage(mContext, "网络异常，请重试");
                            return;
                        }
                        RainBean rainBean = response.result.rainBean;
                        // Passes true to updateStatus, unlike the info refresh, and then shows the
                        // new luck value from the same RainBean.
                        mLuckyBtn.updateStatus(rainBean, true);
                        mTvLucky.setText("当前运气值：" + rainBean.curLucky);
                    }
                });
        mSubscriptions.add(sub);
    }

    /**
     * Only three ad callbacks act. A failed fetch shows the failure dialog, while a closed or
     * disabled ad adds luck. As a result, luck is requested even when no ad could play.
     */
    public void initAd(int rewardLocation) {
        mRewardAdHelper = new RewardAdPresenter(mContext, rewardLocation, new IRewardPopListener() {
            @Override
            public void onReward(List<Object> rewardItems) {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {

            }

            @Override
            public void onFetchAdFailed() {
                showRewardFailDialog();
            }

            // Adding luck happens on close rather than on onReward, so the rewardItems list is
            // ignored here.
            @Override
            public void onAdClose(List<Object> rewardItems) {
                reqAddLucky();
            }

            @Override
            public void onAdDisable() {
                reqAddLucky();
            }
        });
        mRewardAdHelper.setAutoGetCoupon(false);
    }

    /**
     * Builds the dialog lazily with the same ad location as the presenter, then shows the single
     * instance on each failure.
     */
    private void showRewardFailDialog() {
        if (rewardFailDialog == null) {
            rewardFailDialog = new RewardFailDialog(this, false, AdsConstant.GIFT_RAIN_GET_LUCKY_TU);
        }
        rewardFailDialog.show();
    }

    @Override
    public void onClick(View view) {
        com.bytedance.applog.b.a.a(view);
        // The click itself is not handled here. The activity, the view and a join point built from
        // onClickJoinPoint are packed into a ClickClosure, and its run method forwards them to
        // onClickBody.
        AutoTrackTracer.getInstance().track(new ClickClosure(new Object[]{this, view, Factory.makeJP(onClickJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After clear unsubscribes the pending requests, the field is dropped so the composite is
        // not reused after the screen is gone.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
            mSubscriptions = null;
        }
        if (mRewardAdHelper != null) {
            mRewardAdHelper.onDestroy();
        }
    }

    /**
     * isAlreadyIn false means the button has no loaded state yet, so the info is reloaded with
     * doAfterInitSuc set. Otherwise state chooses the action: 1 starts a reward ad, 3 and 2 show
     * toasts, and any other value does nothing.
     */
    @Override
    public void onLuckyBtnClick(boolean isAlreadyIn, int state) {
        if (!isAlreadyIn) {
            //重新加载数据后做一些初始化的工作
            reqGetRainInfo(true);
            return;
        }
        if (state == 1) {
            StatRecorder.recordEvent("path_coupon_center", "rain_page_get_lucky_click");
            if (mRewardAdHelper != null) {
                mRewardAdHelper.startRewardAD(null);
            }
        } else if (state == 3) {
            ToastUtil.showMessage(mContext, "今日运气已达到上限");
        } else if (state == 2) {
            ToastUtil.showMessage(mContext, "运气准备中，请稍后再来");
        }
    }

    /**
     * Declared before the static block, so this null assignment runs first and initJoinPoints then
     * sets the real value. Reversing the order would leave the field null.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    /**
     * Builds the static description of onClick (its name, declaring class, parameter type,
     * parameter name and return type), which Factory.makeJP combines with each click's arguments.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("StartRainActivity.java", StartRainActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.giftrain.StartRainActivity", "android.view.View", "view", "", "void"), 288);
    }

    /**
     * Holds the actual click logic, reached only through ClickClosure.run. It is static and takes
     * the activity as a parameter, so it can be called from outside an instance method.
     */
    final static void onClickBody(final StartRainActivity activity, View view,
                                  JoinPoint joinPoint) {
        // Rapid repeat clicks are dropped before the view is looked at. This applies to both back
        // and start.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
        case R.id.btn_start_game: {
            StatRecorder.recordEvent("path_coupon_center", "rain_page_start_game_click");
            activity.reqStartPlay();
            break;
        }
        case R.id.view_back: {
            activity.finish();
            break;
        }

        }
    }

    static {
        initJoinPoints();
    }

    /**
     * Stores the array [activity, view, join point] built in onClick. run ignores its own args and
     * unpacks this state in that order, so the array layout in onClick and the casts here must
     * match.
     */
    public static class ClickClosure extends AroundClosure {
        public ClickClosure(java.lang.Object[] state) { super(state); }

        @Override
        public java.lang.Object run(java.lang.Object[] args) {
            Object[] state = ((Object[]) this.state);
            StartRainActivity.onClickBody((com.daltedex.smartdialer.giftrain.StartRainActivity) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
            return null;
        }
    }
}
