/*
 * Hosts the benefit centre screen. It first shows a loading fragment, then queries the prize list
 * on each resume. Depending on the reply, it swaps in the prize, sign-in, time-limited and task
 * fragments or an error fragment. The first good reply creates those fragments, and later replies
 * refresh the existing instances. When ads are on, a Timer fires every five minutes and, through
 * the main-thread Handler, asks the embedded ad presenter to fill the icon ad slot. Intro guides
 * start after binding and also react to OnIntroEvent messages from RxBus.
 */
package com.daltedex.module_pixelpaint.benefit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.fragment.BenefitNewBeeCityFragment;
import com.daltedex.module_pixelpaint.benefit.fragment.BenefitNewBeeFragment;
import com.daltedex.module_pixelpaint.benefit.fragment.ErrorFragment;
import com.daltedex.module_pixelpaint.benefit.fragment.LoadingFragment;
import com.daltedex.module_pixelpaint.benefit.fragment.PrizeFragment4;
import com.daltedex.module_pixelpaint.benefit.fragment.PrizeFragment4Test;
import com.daltedex.module_pixelpaint.benefit.fragment.SigninFragment2;
import com.daltedex.module_pixelpaint.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_pixelpaint.benefit.model.BenefitPrizeListWrapper;
import com.daltedex.module_pixelpaint.benefit.newtimelimit.NewTimeLimitManager;
import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.framework.activity.BasicActivity;
import com.daltedex.module_pixelpaint.framework.fragment.BasicFragment;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.gamecenter.GameNetWorker;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.puzzle.bean.OnIntroEvent;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.FragmentUtil;
import com.daltedex.module_pixelpaint.util.NotchUtils;
import com.daltedex.module_pixelpaint.util.RxBus;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.module_pixelpaint.view.widget.intro.IntroManager;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class BenefitCenterActivity2 extends BasicActivity implements View.OnClickListener {

    /**
     * Intent extra holding the city index, read when the city fragment is first created; when
     * absent it defaults to 0.
     */
    public static final String EXTRAS_CITY_INDEX = "extras_city_index";
    
    private LoadingFragment mLoadingFragment;
    private BasicFragment mBenefitNewBeeFragment;

    private Fragment mPrizeFragment;
    private Fragment mTaskFragment;
    private SigninFragment2 mSigninFragment;

    private View mLoadingContainer;
    private FrameLayout mNewBeanContainer;
    private NestedScrollView mScrollView;

    /**
     * Exchangeable super chip count from the last valid prize-list reply; other code can read and
     * change it through the getter and setter at the end.
     */
    int mSuperChipCanExchange;
    /**
     * Holds the network and RxBus subscriptions. It is cleared and nulled in onDestroy, after
     * which fetchData no longer adds its subscription.
     */
    private CompositeSubscription mCompositeSubscription;
    private AdContainer mAdContainer;
    private AdCustomMaterialView adCustomMaterialView;
    private EmbededAdPresenter embededAdPresenter;
    /**
     * Set only after the timer is scheduled, so onResume requests an ad only when ads are enabled.
     */
    private boolean readyToFetchIconAd = false;
    /**
     * True between onResume and onPause; the timer task skips its request while this is false.
     */
    private boolean isVisible;
    /**
     * Cancelled and nulled in onDestroy. A TimerTask can be scheduled only once, so initSteamAd
     * relies on being called a single time, from onCreate.
     */
    private Timer adTimer = new Timer();
    private IconAdTask adTask = new IconAdTask();
    /**
     * Created on the main thread with the activity. It moves timer callbacks onto that thread and
     * defers intro steps to later message-loop turns.
     */
    Handler mHandler = new Handler();
    private IEmbeddedMaterial mMaterial;

    /**
     * Runs on the Timer's own thread and posts to mHandler so the checks and the ad request run on
     * the main thread. The checks repeat at run time because the activity may have paused or died
     * since scheduling.
     */
    private class IconAdTask extends TimerTask {
        @Override
        public void run() {
            mHandler.post(() -> {
                if(ContextUtil.activityIsAlive(BenefitCenterActivity2.this)
                        && isVisible
                        && embededAdPresenter != null){
                    requestStreamAd();
                }
            });
        }
    }

    /**
     * Always adds FLAG_ACTIVITY_NEW_TASK, so any Context can start the screen; no city index extra
     * is set, so the city fragment gets 0.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, BenefitCenterActivity2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Android requires NEW_TASK to start an activity from a non-Activity context, so the flag is
     * added only in that case.
     */
    public static void start(Context context, int index){
        Intent intent = new Intent(context, BenefitCenterActivity2.class);

        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(EXTRAS_CITY_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);
        NotchUtils.fitsNotchScreen(this);
        setContentView(R.layout.benefit_center_activity2);
        // Must be created before initIntroEvenSubscription, which adds to it without a null check.
        mCompositeSubscription = new CompositeSubscription();
        bindView();
        initSteamAd();
        PrefUtil.setKey("key_has_enter_benefit", true);
        StatRecorder.recordEvent("path_benefit", "benefit_center_page_show");
        initIntroEvenSubscription();
    }

    /**
     * When ads are off, it hides the container and returns. Otherwise it builds the view and
     * presenter once and schedules the task at delay 0 with a period of 5 * 60 * 1000 = 300000 ms,
     * which is five minutes.
     */
    private void initSteamAd() {
        if(mAdContainer == null){
            mAdContainer = findViewById(R.id.icon_ad_container);
        }
        if(!PixelPaintExpEntry.shouldShowAd()){
            mAdContainer.setVisibility(View.GONE);
            return;
        }
        if(adCustomMaterialView == null){
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_bbase_holder_benefit_naga_icon);
        }
        if(embededAdPresenter == null){
            embededAdPresenter = new EmbededAdPresenter(Constants.AD_BENEFIT_NAGA_ICON_TU);
        }
        if(adTimer != null){
            readyToFetchIconAd = true;
            adTimer.schedule(adTask, 0, 5 * 60 * 1000);
        }
    }

    /**
     * Asks the presenter to fill mAdContainer. On success, the previous material is destroyed
     * before the new one is kept, so at most one embedded material is held. The container is shown
     * only for IEmbeddedMaterial results and is hidden on failure.
     */
    private void requestStreamAd() {
        embededAdPresenter.showEmbededAd(mAdContainer, adCustomMaterialView, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
                // The callback can arrive after the activity has finished, so views are left alone
                // then.
                if(!ContextUtil.activityIsAlive(BenefitCenterActivity2.this)) return;
                if (mMaterial != null) {
                    mMaterial.destroy();
                    mMaterial = null;
                }
                if(material instanceof IEmbeddedMaterial) {
                    mAdContainer.setVisibility(View.VISIBLE);
                    mMaterial = (IEmbeddedMaterial)material;
                }
            }

            @Override
            public void onFetchAdFailed() {
                mAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onAdClick() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;

        // Requests an ad on every resume instead of waiting up to five minutes for the next timer
        // run.
        if(readyToFetchIconAd && embededAdPresenter != null){
            requestStreamAd();
        }
        // A light fetch refreshes the data without posting the benefit_prize_change event.
        fetchData(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        // Records the milliseconds spent on the page since onResumeTime.
        StatRec.record("path_benefit",
                new Pair("time", System.currentTimeMillis() - this.onResumeTime));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindView() {
        ImageLoader.get()
                .drawable(R.drawable.benefit_center_top_bg2)
                .show((ImageView) getView(R.id.ivBg));

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rule_btn).setOnClickListener(this);
        mScrollView = findViewById(R.id.scroll_view);
        mNewBeanContainer = findViewById(R.id.new_time_limit_container_frame);
        mLoadingContainer = findViewById(R.id.loading_container_frame);

        changeToLoadingPage();
    }

    private void changeToLoadingPage() {
        mLoadingFragment = LoadingFragment.newInstance();
        FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(),
                R.id.loading_container_frame, mLoadingFragment);
    }

    /**
     * Puts the error fragment in the loading container after a network error or a reply that fails
     * validation.
     */
    final void changeToErrorPage() {
        if (mLoadingFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(mLoadingFragment);
        }

        ErrorFragment fragment = ErrorFragment.newInstance();

        FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(),
                R.id.loading_container_frame, fragment);
    }

    @Override
    protected void onDestroy() {
        // Clearing the subscriptions stops pending network and RxBus callbacks from reaching this
        // destroyed activity. Cancelling the timer and task stops further ad posts.
        super.onDestroy();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        if(adTimer != null){
            adTimer.cancel();
            adTimer = null;
        }
        if(adTask != null){
            adTask.cancel();
            adTask = null;
        }
        if(embededAdPresenter != null){
            embededAdPresenter.onDestroy();
            embededAdPresenter = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Ignores taps that ClickUtils treats as too close to a previous tap.
        if(ClickUtils.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.rule_btn) {
            StatRecorder.recordEvent("path_benefit", "benefit_center_rule_btn_click");
            PixelPaintExpEntry.launchWebActivity(BenefitConstant.RULE_URL);
        }
    }

    /** Back leaves the centre; the base class's back would open the centre again. */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 8001 together with result 9001 triggers a full refetch, which also posts
        // benefit_prize_change.
        if (requestCode == 8001 &&
                resultCode == 9001) {
            fetchData();
        }
    }

    /**
     * Only a PrizeFragment4 supports this refresh; a null fragment or any other type is ignored.
     */
    public void refreshBenefitNewBeeBoombView() {
        if (mPrizeFragment == null) {
            return;
        }

        if (mPrizeFragment instanceof PrizeFragment4) {
            ((PrizeFragment4) mPrizeFragment).refreshBenefitNewBeeBoombView();
        }
    }

    /**
     * A full fetch also posts benefit_prize_change on EventBus before the query.
     */
    public void fetchData() {
        fetchData(false);
    }

    /**
     * Queries the prize list with the current auth token and observes the result on the main
     * thread. A reply counts as valid when it is non-null, has resultCode 2000 and has a non-null
     * result and list. A valid reply stores the chip count, sets NewTimeLimitManager's clock from
     * the reply timestamp, binds the fragments and schedules the intro. Any other reply shows a
     * toast and the error page.
     */
    private void fetchData(boolean lightData) {
        if (!lightData) {
            EventBus.getDefault().post(new MessageEvent("benefit_prize_change"));
        }

        Subscription subscription = GameNetWorker.queryPrizeList(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<BenefitPrizeListWrapper>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (BenefitConstant.MOCK) {
                            BaseResponse<BenefitPrizeListWrapper> response = new BaseResponse<>();
                            response.result = BenefitPrizeListWrapper.mock();
                            // The mock timestamp is in epoch seconds; Integer.parseInt on the next
                            // line needs the value to fit in an int.
                            response.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                            NewTimeLimitManager.getInst().updateCurrentTime(
                                    Integer.parseInt(response.timestamp));

                            changeToInfoPage(response.result.list, response.result.levelRewardList);
                        }

                        changeToErrorPage();
                    }

                    @Override
                    public void onNext(BaseResponse<BenefitPrizeListWrapper> response) {
                        if (response == null ||
                                response.resultCode != 2000 ||
                                response.result == null ||
                                response.result.list == null
                                ) {
                            if (response != null) {
                                // A non-null reply with the wrong code or an empty payload gets a
                                // server-error message with the result code in place of %s. A null
                                // reply gets a separate empty-reply message.
                                bindError(String.format("服务器错误，请稍候重试，错误码:%s",
                                        response.resultCode));
                            } else {
                                bindError("请求返回为空，请稍候重试");
                            }
                            changeToErrorPage();
                            return;
                        }

                        if (BenefitConstant.MOCK) {
                            response.result = BenefitPrizeListWrapper.mock();
                        }

                        mSuperChipCanExchange = response.result.chipCanExchange;
                        StatRec.record("path_benefit", "benefit_super_chip_show",
                                new Pair("super_chip_total", mSuperChipCanExchange));

                        // Integer.parseInt throws NumberFormatException if the timestamp is null
                        // or not numeric.
                        NewTimeLimitManager.getInst().updateCurrentTime(
                                Integer.parseInt(response.timestamp));

                        changeToInfoPage(response.result.list, response.result.levelRewardList);

                        // Posted so the intro check runs after the fragment transactions queued
                        // just above.
                        mHandler.post(() -> showIntroIfNeed());
                    }
                });
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * Hides the loading container. For each section, the first call creates and attaches the
     * fragment, and later calls refresh the existing one. The prize section is rebound with the
     * new list only when it is a PrizeFragment4.
     */
    final void changeToInfoPage(List<BenefitPrizeInfo> list,List<String> levelRewardList) {
        if (mLoadingFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(mLoadingFragment);
        }

        mLoadingContainer.setVisibility(View.GONE);

        if (mPrizeFragment == null) {
            mPrizeFragment = PrizeFragment4Test.newInstance(list);
            FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(),
                    R.id.prize_container_frame, mPrizeFragment);
        } else if (mPrizeFragment instanceof PrizeFragment4){
            ((PrizeFragment4)mPrizeFragment).bindData(list);
            ((PrizeFragment4)mPrizeFragment).refresh();
        }

        if (mSigninFragment == null) {
            mSigninFragment = SigninFragment2.newInstance();
            FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(),
                    R.id.signin_container_frame, mSigninFragment);
        } else {
            mSigninFragment.refresh();
        }

        if (mBenefitNewBeeFragment == null) {
            // The city index extra is read only here, on first creation; later intents do not
            // change it.
            mBenefitNewBeeFragment = BenefitNewBeeCityFragment.newInstance(
                    getIntent().getIntExtra(EXTRAS_CITY_INDEX, 0));

            FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(),
                    R.id.new_time_limit_container_frame, mBenefitNewBeeFragment);
        } else {
            if (mBenefitNewBeeFragment instanceof BenefitNewBeeFragment){
                ((BenefitNewBeeFragment) mBenefitNewBeeFragment).refresh();
            }else if (mBenefitNewBeeFragment instanceof BenefitNewBeeCityFragment){
                ((BenefitNewBeeCityFragment) mBenefitNewBeeFragment).refresh();
            }
        }

        if (mTaskFragment == null) {
            mTaskFragment = TaskFragment2.newInstance();
            FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(),
                    R.id.task_container_frame, mTaskFragment);
        } else if (mTaskFragment instanceof TaskFragment2){
            ((TaskFragment2)mTaskFragment).refresh();
        }
    }

    final void bindError(String error) {
        ToastUtil.showToast(getContext(), error);
    }

    private Context getContext() {
        return this;
    }

    /**
     * Returns when the benefit guide is off or every activity intro step has already run.
     * Otherwise it waits for layout, binds IntroManager to this activity, starts the intro and
     * then checks for the bottom intro.
     */
    final void showIntroIfNeed() {
        if (!IntroManager.isBenefitGuideShow() || IntroManager.getInst().isBenefitCenterActivityIntroAllWorked()) {
            return;
        }

        // 判断view是否绘制完成
        if (mNewBeanContainer.getHeight() == 0) {
            // Re-posts itself on each message-loop turn until the container has a height; there is
            // no retry limit.
            mHandler.post(this::showIntroIfNeed);
            return;
        }

        mHandler.post(() -> {
            IntroManager.getInst().bindActivity(this);
            IntroManager.getInst().startIntro();
            showBottomIntroIfNeed();
        });
    }

    /**
     * Needs both the guide flag and a prepared bottom intro. It scrolls the time-limited container
     * to the top before showing the bottom intro, so the intro's target is on screen.
     */
    private void showBottomIntroIfNeed() {
        if (!IntroManager.isBenefitGuideShow()) {
            return;
        }

        if (!IntroManager.getInst().isPrepareBenefitBottomIntro()) {
            return;
        }

        mHandler.post(() -> {
            mScrollView.scrollTo(0, mNewBeanContainer.getTop());
            IntroManager.getInst().bindActivity(this);
            IntroManager.getInst().showBenefitBottomIntro();
        });
    }

    /**
     * Listens for intro events on the main thread. State 3 opens the sign-in dialog if that
     * fragment exists, state 4 shows the bottom intro, and other states are ignored. Errors are
     * only printed.
     */
    private void initIntroEvenSubscription() {
        Subscription subscription = RxBus.getIns().toObservable(OnIntroEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if(event.getState() == 3){
                        if(mSigninFragment != null){
                            mSigninFragment.showSignDialog("");
                        }
                    }else if(event.getState() == 4){
                        showBottomIntroIfNeed();
                    }
                }, Throwable::printStackTrace);
        // Added without a null check, so this must run after mCompositeSubscription is created in
        // onCreate.
        mCompositeSubscription.add(subscription);
    }

    public int getSuperChipCanExchange() {
        return mSuperChipCanExchange;
    }

    public void setSuperChipCanExchange(int superChipCanExchange) {
        mSuperChipCanExchange = superChipCanExchange;
    }
}
