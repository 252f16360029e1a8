/*
 * Runs the home screen: a vertical pager of city pages, a city track panel, a next-city button and
 * a timed boom entry. lazyLoad starts fetchData, which waits briefly for an auth token and then
 * loads the config JSON, falling back to a cached copy. The JSON goes to ModelManager.initData,
 * and dataInitListener reports progress and success back to this fragment. On success,
 * doParseSuccess builds the city lists and fetches reward totals, then toLoadData sets up the
 * pager, panel and dialogs and hides the loading view. mCurrentItem is the shared index moved by
 * pager swipes, panel clicks, next-city navigation and event-bus updates; onStop saves it and
 * getData restores it. Network or parse failures open NetFailureDialog, whose retry either
 * reactivates the account or fetches again.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.Activator;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.advertisement.util.SPUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.adapter.HomePagerAdapter;
import com.daltedex.module_pixelpaint.base.LazyFragment;
import com.daltedex.module_pixelpaint.bean.PrizeInfo;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.module_pixelpaint.benefit.dialog.BenefitEntranceDialog;
import com.daltedex.module_pixelpaint.benefit.fragment.TenPieceDialog;
import com.daltedex.module_pixelpaint.benefit.model.AwardTotalResult;
import com.daltedex.module_pixelpaint.benefit.model.BenefitBoomTimeBean;
import com.daltedex.module_pixelpaint.benefit.newtimelimit.NewTimeLimitManager;
import com.daltedex.module_pixelpaint.commercial.ManifestMetaInfoUtil;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.PrefKeys;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.listener.DataInitListener;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.CommonDialog;
import com.daltedex.module_pixelpaint.dialog.NetFailureDialog;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.framework.thread.Callback;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.gamecenter.GameHolder;
import com.daltedex.module_pixelpaint.gamecenter.GameLogic;
import com.daltedex.module_pixelpaint.listener.ICityChangeListener;
import com.daltedex.module_pixelpaint.manager.CityChangeManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.net.retrofit.PuzzleService;
import com.daltedex.module_pixelpaint.puzzle.PuzzleQuestionHolder;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.module_pixelpaint.track.listener.OnCityClickListener;
import com.daltedex.module_pixelpaint.track.view.CityTrackPanel;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.NotchUtils;
import com.daltedex.module_pixelpaint.util.StringUtils;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.BoomEntryView;
import com.daltedex.module_pixelpaint.view.lottery.BreatheInterpolator;
import com.daltedex.module_pixelpaint.view.verticalviewpager.VerticalViewPagerFixed;
import com.daltedex.module_pixelpaint.view.widget.TabView;
import com.daltedex.module_pixelpaint.view.widget.intro.IntroManager;
import com.eldedor.android.mediation.api.IMaterial;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Every listener interface implemented here ends up reading or moving mCurrentItem, so pager,
 * track panel and next-city views stay on the same city.
 */
public class HomeFragment extends LazyFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, ICityChangeListener, OnCityClickListener, TabView.TabViewListener {

    private static final String TAG = "HomeFragment";

    /**
     * Fragment tag under which the benefit entrance dialog is shown; showIntro looks it up to
     * avoid starting the intro over that dialog.
     */
    public static final String TAG_BENEFIT_ENTRANCE_DIALOG = "tag_benefit_entrance_dialog";
    /**
     * Preference key read with default true; only when it is false do onResume and toLoadData
     * start the intro right away.
     */
    public static final String KEY_BENEFIT_ENTRANCE_DIALOG = "key_benefit_entrance_dialog";

    public static final String KEY_LOTTERY_DIALOG = "key_lottery_dialog";

    private VerticalViewPagerFixed mViewPager;
    private HomePagerAdapter mPagerAdapter;
    private FrameLayout mLoadingView;

    private ProgressBar mProgressBar;
    private TextView mProgressTv;

    private CityTrackPanel mCityTrackPanel;
    /**
     * Handle for the lottery prize request; getLotteryPrize cancels the previous one before
     * starting another, and onDestroy cancels it.
     */
    private Disposable mdPrizeisposable;

    private Disposable mdBoomisposable;
    /**
     * Set only when a retry needs a fresh activation; onDestroyView unregisters it from
     * AccountUtil.
     */
    private IAccountListener mAccountListener;
    private BoomEntryView mBoomEntryView;

    private View mNextView;
    private TextView mNextCityName;

    /**
     * The cities actually handed to the pager adapter, a prefix of mCityList built by
     * updateShowCityList.
     */
    private List<CityModel> mShowCityList = new ArrayList<>();

    /**
     * Shared-preferences key for the last page; saveCurrentPage writes it and getData reads it
     * back.
     */
    private static final String CURRENT_PAGE = "currentPage";

    private RewardAdPresenter rewardAdPresenter;

    /**
     * Static description of onClick, built once in the static block; onClick combines it with each
     * call's arguments to make a join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        // Must run before any click arrives, because onClick reads onClickJoinPoint.
        initJoinPoints();
    }

    /**
     * The real click handling, reached through HomeFragmentOnClickClosure.run instead of directly
     * from onClick; only the setting icon reacts, by playing the click sound and opening the game
     * entry dialog with an empty CupBean.
     */
    static final void onClick_aroundBody0(HomeFragment fragment, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.setting_iv) {
            SoundManager.getSoundManager(fragment.getContext()).playClickSound();
            GameLogic.showGameEntryDialog(fragment.getActivity(), 1, new CupBean());
        }
    }

    private static void initJoinPoints() {
        Factory builder = new Factory("HomeFragment.java", HomeFragment.class);

        // The signature mirrors public void onClick(View view) on this class.
        onClickJoinPoint = builder.makeSJP("method-execution", builder.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.fragment.HomeFragment", "android.view.View", "view", "", "void"), 752);
    }


    /**
     * Collects the config, data-init and boom-time subscriptions so onDestroyView can clear them
     * before results reach destroyed views.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Full city list from ModelManager; null until doParseSuccess, and the index space used by
     * mCurrentItem and the track panel.
     */
    private List<CityModel> mCityList;

    private int mCurrentItem = 0;

    /**
     * Single set reused by runScaleAnimation and cancelled in onDestroy.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();

    private float currentPrizeCount = 0;

    /**
     * Makes doParseSuccess do its work only once, whether it is reached from onResume or from the
     * data listener.
     */
    private boolean mIsInitViewSuccess;
    /**
     * Set when parsing finishes, even if the fragment is hidden, so onResume can complete the
     * setup later.
     */
    private boolean mIsInitDataSuccess;

    /**
     * Posts the delayed token retries; onDestroyView removes all of its pending callbacks.
     */
    private Handler mHandler = new Handler();

    /**
     * Remembers whether the boom entry should be shown, so it can be restored after an intro hides
     * it.
     */
    private boolean mIsBoomEntryViewShow;

    /**
     * Each counter allows three retries 100 ms apart, so a missing token delays the request by
     * about 300 ms before it goes out anyway.
     */
    private int mConfigRetryTime = 0;
    private int mBoomRemainRetryTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Refreshes the time-limit manager's server time; no completion callback is passed.
        NewTimeLimitManager.getInst().updateServerTime(null);
    }

    /**
     * Fetches award totals once and caches them in shared preferences, with -1 in the total as the
     * "not fetched" sentinel. Success (result code 2000 with a body) stores the real counts, for
     * example a total of 3. Any other response stores 0, which counts as fetched, so later calls
     * skip the request. Only a failed request reports false, and it resets the sentinel so the
     * next call tries again.
     */
    public void initGiftCount(@NonNull Callback<Boolean> callback) {
        String bugly_version = ManifestMetaInfoUtil.getBuglyVersion(getContext(), "com.game.matrix_puzzle");
        // A matching test build marker skips the request and reports success.
        if ("test_get_piece_0828".equals(bugly_version)) {
            callback.call(true);
            return;
        }
        int total = SPUtil.getInt(getContext(), "got_reward_total_count", -1);
        // Any cached value other than -1, including 0, means the totals were already fetched.
        if (total != -1) {
            callback.call(true);
            return;
        }
        ApiSevice.getInstance().total(new ApiSevice.ObserverCallBack<BaseResponse<AwardTotalResult>>() {
            @Override
            public void onError(Throwable e) {
                SPUtil.putInt(getContext(), "got_reward_old_count", -1);
                SPUtil.putInt(getContext(), "got_reward_all_phone_count", -1);
                SPUtil.putInt(getContext(), "got_reward_total_count", -1);
                callback.call(false);
            }

            @Override
            public void onNext(BaseResponse<AwardTotalResult> result) {
                if (null != result && result.resultCode == 2000 && result.result != null) {
                    SPUtil.putInt(getContext(), "got_reward_old_count", result.result.oldTotal);
                    SPUtil.putInt(getContext(), "got_reward_all_phone_count", result.result.allPhoneTotal);
                    SPUtil.putInt(getContext(), "got_reward_total_count", result.result.total);
                } else {
                    // Storing 0 prevents refetching; 0 still counts as "no pieces yet" in
                    // showTenPieceDialogIfNeed.
                    SPUtil.putInt(getContext(), "got_reward_old_count", 0);
                    SPUtil.putInt(getContext(), "got_reward_all_phone_count", 0);
                    SPUtil.putInt(getContext(), "got_reward_total_count", 0);
                }
                callback.call(true);
            }
        });
    }


    /**
     * Loads the home config and passes it to getData, retrying briefly while no auth token exists
     * yet.
     */
    public void fetchData() {

        String token = AccountUtil.getAuthToken();
        boolean isActivate = !TextUtils.isEmpty(token);

        // After three 100 ms retries the request goes out even with an empty token.
        if (!isActivate && mConfigRetryTime < 3) {//未激活获取不到Json 延迟一段时间再获取
            mConfigRetryTime++;
            mHandler.postDelayed(this::fetchData, 100);
            return;
        }

        Subscription subscription = NetHandler.createService(PuzzleService.class).getDateSource(token, "7", 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Gson's getAsJsonObject returns null when the "config" key is absent, which
                    // drops through to the cached copy.
                    if (result != null && result.result != null && result.result.getAsJsonObject("config") != null) {
                        getData(result.result.getAsJsonObject("config").toString());
                    } else {
                        String defaultData = PrefUtil.getKeyString(PrefKeys.COPY_JSON, "");
                        if (!TextUtils.isEmpty(defaultData)) {
                            getData(defaultData);
                        } else {
                            // With neither a server config nor a cached copy, a missing token
                            // triggers a background activation before the retry dialog opens.
                            if (TextUtils.isEmpty(AccountUtil.getAuthToken())) {
                                activate();
                            }
                            showRetryDialog(NetFailureDialog.TYPE_DATA_NULL);
                        }
                    }

                }, e -> {
                    TLog.printStackTrace(e);
                    showRetryDialog(NetFailureDialog.TYPE_NET_ERROR);
                });

        // Added to the composite so onDestroyView can cancel a response still in flight.
        mCompositeSubscription.add(subscription);

    }

    /**
     * Shows TenPieceDialog only when benefits are enabled, the cached total is not positive (0 or
     * the -1 sentinel), the dialog has not been shown before and the activity is alive. Closing it
     * through its new-user listener opens the benefit entrance dialog. Otherwise the entrance
     * dialog opens directly. Either path calls showIntro when the entrance dialog reports back.
     */
    private void showTenPieceDialogIfNeed() {
        boolean hasGotPiece = SPUtil.getInt(getContext(), "got_reward_total_count", -1) > 0;
        boolean hasShowDialog = SPUtil.getBoolean(getContext(), "ten_piece_dialog_has_show", false);
        if (PixelPaintExpEntry.canShowBenefit() && !hasGotPiece && !hasShowDialog && Util.activityIsAlive(getActivity())) {
            TenPieceDialog dialog = new TenPieceDialog();
            dialog.setNewUserListener(() -> {
                BenefitEntranceDialog.showBenefitEntranceDialog(HomeFragment.this.getActivity(),
                        HomeFragment.this.getFragmentManager(), 0, TAG_BENEFIT_ENTRANCE_DIALOG,
                        dialogStatus -> {
                            showIntro();
                        });
            });
            dialog.show(getChildFragmentManager(), "");
        } else {
            BenefitEntranceDialog.showBenefitEntranceDialog(getActivity(), getFragmentManager(), 0, TAG_BENEFIT_ENTRANCE_DIALOG,
                    dialogStatus -> {
                        showIntro();
                    });
        }
    }


    /**
     * Opens the failure dialog only while the activity is alive; cancelling it finishes the
     * activity.
     */
    private void showRetryDialog(int type) {
        if (Util.activityIsAlive(getActivity())) {
            NetFailureDialog dialog = NetFailureDialog.newInstance(type);
            dialog.setOnActionListener(new NetFailureDialog.OnActionListener() {
                @Override
                public void onCancel() {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

                @Override
                public void onRetry() {
                    // No token while online means activation failed, so fetching waits for
                    // onTokenUpdate instead of running now.
                    if (TextUtils.isEmpty(AccountUtil.getAuthToken()) && NetworkUtil.isConnected(getContext())) {
                        // 激活失败, 重试激活
                        mAccountListener = new IAccountListener() {
                            @Override
                            public void onLoginSuccess(@NonNull String userKey) {
                            }

                            @Override
                            public void onTokenUpdate(String token) {
                                super.onTokenUpdate(token);
                                TLog.e("eden", "token:" + token);
                                fetchData();
                            }
                        };

                        AccountUtil.registerListener(mAccountListener);
                        activate();
                    } else {
                        fetchData();
                    }
                }

            });
            dialog.show(getActivity().getSupportFragmentManager(), "netFailureDialog");
        }
    }

    /**
     * Runs the activation on its own named thread so the caller does not block.
     */
    private static void activate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Activator.freshActivate();
            }
        }, "ActivateThread").start();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 实例化两个 holder
        GameHolder.getInstance();
        PuzzleQuestionHolder.getInstance();
        getBoomRemainTime();
        TLog.i(TAG, "getBoomRemainTime in exp");
        // EventBus and city-change registrations are undone in onDestroyView.
        EventBus.getDefault().register(this);
        CityChangeManager.getInstance().addCityChangeListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void lazyLoad() {
        // fetchData delivers its result through observeOn(main thread), which posts to the queue,
        // so initView has bound the views before any result callback touches them.
        fetchData();
        initView();
        initAd();
    }

    /**
     * Only onAdClose acts. Its first reward draw is the city name that was passed to
     * startRewardAD; the city is unlocked and onMessageEvent then jumps the pager to it. A null or
     * empty list means no reward, so nothing changes.
     */
    private void initAd() {
        rewardAdPresenter = new RewardAdPresenter(this.mContext, Constants.TU_BUY_TICKET, new IRewardPopListener() {
            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onAdClose(List<Object> rewardDraws) {
                if (rewardDraws == null || rewardDraws.isEmpty()) {
                    return;
                }
                ToastUtil.showToast(mContext, "买票成功,城市已解锁~");

                String cityName = (String) rewardDraws.get(0);
                ModelManager.getInstance().unlockCity(cityName);
                onMessageEvent(new MessageEvent("home_update_city", cityName));
            }

            @Override
            public void onReward(List<Object> rewardDraw) {

            }

            @Override
            public void onVideoComplete() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finishes setup that was deferred because parsing ended while the fragment was not
        // visible.
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE && mIsInitDataSuccess) {
            doParseSuccess();
        }
        SoundManager.getSoundManager(getContext()).playLongBgm(0);

        // Returns without effect while mCityList is still null, as on the first resume before data
        // arrives.
        updateCityImages(mCurrentItem, (cardList) -> {
            if (!PrefUtil.getKeyBoolean(KEY_BENEFIT_ENTRANCE_DIALOG, true)) {
                showIntro();
            }
        });
        if (mCityTrackPanel != null) {
            mCityTrackPanel.updatePatchNum();
        }
    }

    private void updateCityTrackPanel(int currentItem) {
        mCityTrackPanel.updateData(currentItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        SoundManager.getSoundManager(getContext()).stopLongBgm(0);
        // Records the time spent on the home page since onResumeTime.
        StatRec.record("path_homepage", new Pair<>("time", System.currentTimeMillis() - onResumeTime));
    }

    /**
     * Runs once per view. It takes the full city list, preloads the first city's background and
     * builds the shown subset. It then waits for initGiftCount, whose result is ignored, before
     * calling toLoadData and hiding the loading view 200 ms later.
     */
    private void doParseSuccess() {
        if (!mIsInitViewSuccess) {
            mIsInitViewSuccess = true;
            mCityList = ModelManager.getInstance().getCurrentAllCities();
            preloadCityBg(mCityList == null ? null : mCityList.get(0));
            updateShowCityList();
            initGiftCount(result -> {
                toLoadData();
                mLoadingView.postDelayed(() -> mLoadingView.setVisibility(View.GONE), 200);
            });
        }

    }

    private void preloadCityBg(CityModel cityByName) {
        if (cityByName != null) {
            ImageLoader.get().url(cityByName.cityBackground).preload(BaseUtil.getAppContext());
        }

    }

    /**
     * Copies cities in order. When ads are enabled, it stops after the first locked city;
     * otherwise it copies every city. For example, lock types [0,0,1,1] with ads give the first
     * three, and without ads all four.
     */
    private void updateShowCityList() {
        mShowCityList.clear();
        for (CityModel cityModel : mCityList) {
            if (cityModel.cityLockType != 0) {
                if (PixelPaintExpEntry.shouldShowAd()) {
                    mShowCityList.add(cityModel);
                    break;
                }
            }
            mShowCityList.add(cityModel);
        }
    }

    private DataInitListener dataInitListener = new DataInitListener() {
        @Override
        public void onInitSuccess() {
            mIsInitDataSuccess = true;
            // isVisible comes from LazyFragment; a hidden fragment leaves the rest to onResume.
            if (!isVisible) {
                return;
            }
            doParseSuccess();
        }


        @Override
        public void onInitFailed() {
            showRetryDialog(NetFailureDialog.TYPE_PARSE_FAIL);
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void onProgressUpdate(int progress) {
            mProgressBar.setProgress(progress);
            // The loading text is formatted with the current progress value.
            mProgressTv.setText(getResources().getString(R.string.home_loading_text, progress));
        }
    };

    /**
     * Registers the listener before initData starts, so callbacks from that call reach it; then
     * restores the saved page index.
     */
    private void getData(String jsonstr) {
        ModelManager.getInstance().registerDataInitListener(dataInitListener);
        mCompositeSubscription.add(ModelManager.getInstance().initData(jsonstr));
        mCurrentItem = SPUtil.getInt(getContext(), CURRENT_PAGE, 0);
    }

    private void initView() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mRootView.findViewById(R.id.horizontalGuideLine).getLayoutParams();
        // Both guides are pushed down by the notch height so content clears the cutout.
        params.topMargin = NotchUtils.getNotchHeight(getActivity());

        params = (ConstraintLayout.LayoutParams) mRootView.findViewById(R.id.guide_space).getLayoutParams();
        params.topMargin = NotchUtils.getNotchHeight(getActivity());

        mViewPager = mRootView.findViewById(R.id.view_pager);
        mLoadingView = mRootView.findViewById(R.id.fl_loading);
        mProgressBar = mRootView.findViewById(R.id.progress_bar);
        mProgressTv = mRootView.findViewById(R.id.tv_progress);
        mCityTrackPanel = mRootView.findViewById(R.id.city_track_panel);
        mCityTrackPanel.setOnCityClickListener(this);
        TabView tabView = (TabView) getView(R.id.tab_view);
        tabView.setTabViewListener(this);
        mBoomEntryView = mRootView.findViewById(R.id.boom_entry_view);
        mNextView = mRootView.findViewById(R.id.next_bg);
        mNextCityName = mRootView.findViewById(R.id.next_city);
        // The next-city button passes true, which opens the ticket dialog for locked cities
        // instead of starting an ad directly.
        mNextView.setOnClickListener(v -> {
            StatRecorder.recordEvent("path_homepage", "home_next_city_click");
            onNextCity(true);
        });
    }

    /**
     * Needs mCityList and mCurrentItem from doParseSuccess and getData. It sets up the pager and
     * panel, may start the intro or the ten-piece dialog, and labels the next city after the
     * current one.
     */
    private void toLoadData() {
        initVerticalViewPager();
        mCityTrackPanel.initData(mCityList, mCurrentItem);
        boolean hasShowDialog = SPUtil.getBoolean(getContext(), "ten_piece_dialog_has_show", false);
        if (!PrefUtil.getKeyBoolean(KEY_BENEFIT_ENTRANCE_DIALOG, true)) {
            showIntro();
        }

        if (PixelPaintExpEntry.canShowBenefit() && !hasShowDialog) {
            showTenPieceDialogIfNeed();
        }

        String cityName = mCityList.get(mCurrentItem).cityName;
        CityModel cityModel = ModelManager.getInstance().getCityByName(cityName);
        nextCityShow(cityModel);
        StatRec.record("path_homepage", "home_show_city", new Pair<>("city", cityName));
    }

    private void initVerticalViewPager() {
        mPagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        // The index is set before the adapter, so the pager opens on the saved page rather than on
        // page 0.
        mViewPager.updateCurrentIndex(mCurrentItem);
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.updateCityList(mShowCityList, mCurrentItem);
        // Keeps one neighbouring page alive on each side.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(this);
    }

    public void hideShowTabView(int visibility) {
        TabView tabView = (TabView) getView(R.id.tab_view);
        tabView.hideShow(visibility);
    }

    /**
     * For "home_update_city" with a city name, reloads the cities and finds that name's index; an
     * unknown name leaves mCurrentItem unchanged. The shown list is rebuilt from the fresh data
     * before the adapter update and the jump. onAdClose and showTicketDialog also call this
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ("home_update_city".equals(event.event)) {
            String param = event.msg;
            if (StringUtils.isEmptyOrNullStr(param)) {
                return;
            }
            mCityList = ModelManager.getInstance().getCurrentAllCities();
            for (int i = 0; i < mCityList.size(); i++) {
                if (mCityList.get(i).cityName.equals(param)) {
                    mCurrentItem = i;
                    break;
                }
            }
            // Uses the pager's own position as the starting page, since mCurrentItem already holds
            // the target.
            scrollCityIfNeed(mViewPager.getCurrentItem(), mCurrentItem);
            updateShowCityList();
            mPagerAdapter.updateCityList(mShowCityList, mCurrentItem);
            mViewPager.setCurrentItem(mCurrentItem);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        saveCurrentPage();
    }

    /**
     * Saves the pager position, but a last page in a list of more than one is saved as the one
     * before it. For example, count 5 and current 4 saves 3; a single-page list saves 0.
     */
    private void saveCurrentPage() {
        if (mPagerAdapter == null || mViewPager == null) {
            return;
        }
        int currentItem = mViewPager.getCurrentItem();
        int count = mPagerAdapter.getCount();
        if (currentItem == count - 1 && count > 1) {
            currentItem = count - 2;
        }
        SPUtil.putInt(getContext(), CURRENT_PAGE, currentItem);
    }


    /**
     * Reverses every registration made in onViewCreated, getData and the retry dialog. It clears
     * pending subscriptions and handler retries so none of them reach the destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != dataInitListener) {
            ModelManager.getInstance().unregisterDataInitListener(dataInitListener);
        }
        CityChangeManager.getInstance().removeCityChangeListener(this);
        EventBus.getDefault().unregister(this);
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        if (rewardAdPresenter != null) {
            rewardAdPresenter.onDestroy();
        }
        mHandler.removeCallbacksAndMessages(null);
        if (mAccountListener != null) {
            AccountUtil.unregisterListener(mAccountListener);
        }
    }

    @Override
    public void onCitySelected(View view, int position) {
        switchCityIfNeed(view, position, false);
    }

    @Override
    public void onCityStatusClick(View view, int position) {
        switchCityIfNeed(view, position, true);
    }


    /**
     * For a locked city with ads enabled, only a status click acts. If the previous city is
     * unlocked it starts a reward ad carrying this city's name; otherwise it shows a toast. The
     * first city being locked does nothing, and locked cities never switch pages. For an unlocked
     * city, or with ads off, clicking the current city collapses the panel; any other city scrolls
     * the old page and moves the pager.
     */
    private void switchCityIfNeed(View view, int position, boolean isClickUnlock) {
        CityModel cityModel = mCityList.get(position);
        if (cityModel == null) {
            return;
        }
        String afterCityName = cityModel.cityName;
        if (!cityModel.isCityUnlock() && PixelPaintExpEntry.shouldShowAd()) {
            if (isClickUnlock) {
                if (position > 0) {
                    CityModel preCityModel = mCityList.get(position - 1);
                    if (preCityModel.isCityUnlock()) {
                        StatRecorder.recordEvent("path_privacy", "track_unlocked_click");
                        List<Object> rewardDraws = new ArrayList<>();
                        rewardDraws.add(afterCityName);
                        if (rewardAdPresenter != null) {
                            rewardAdPresenter.startRewardAD(rewardDraws);
                        }
                    } else {
                        StatRecorder.recordEvent("path_privacy", "track_first_lock_pre_click");
                        ToastUtil.showToast(mContext, mContext.getString(R.string.puzzle_unlock_pre_city_first));
                    }
                }
            }
            return;
        } else {
            if (isClickUnlock) {
                StatRecorder.recordEvent("path_privacy", "track_locked_click");
                ToastUtil.showToast(mContext, "城市已解锁,快去探索吧~");
            }
        }

        if (mCurrentItem == position) {
            mCityTrackPanel.collapsePanel();
            return;
        }

        scrollCityIfNeed(mCurrentItem, position);
        mCurrentItem = position;
        mViewPager.setCurrentItem(mCurrentItem);
    }

    @Override
    public void onTabBenefitClick() {
        if (getContext() == null || !Util.activityIsAlive(getContext())) {
            return;
        }
        // Opens the benefit center with the current city index.
        BenefitCenterActivity2.start(getContext(), mCurrentItem);
    }

    private void getLotteryPrize() {
        DaltedexHttp.cancelSubscription(mdPrizeisposable);
        // Errors are ignored and currentPrizeCount keeps its last value.
        mdPrizeisposable = ApiSevice.getInstance().getLotteryPrize(new SimpleCallBack<PrizeInfo>() {
            @Override
            public void onSuccess(PrizeInfo prizeInfo) {
                if (prizeInfo != null) {
                    currentPrizeCount = prizeInfo.prize_count;
                    TLog.i(TAG, "currentPrizeCount=[%f]", currentPrizeCount);
                }
            }

            @Override
            public void onError(CooHttpException e) {

            }
        });
    }

    /**
     * Requests the boom countdown with the same token retry pattern as fetchData; the request stat
     * is recorded on each attempt, up to four times. The entry view is shown and pulsed only when
     * remainingTime is positive and isRemainPrize is false. For example, a remainingTime of 0
     * hides it.
     */
    private void getBoomRemainTime() {
        StatRec.record("path_benefit", new Pair<>("event", "boom_request"));
        TLog.i(TAG, "getBoomRemainTime start");

        String token = ApiSevice.getAuthToken();
        boolean isActivate = !TextUtils.isEmpty(token);

        if (!isActivate && mBoomRemainRetryTime < 3) {//未激活获取不到header 延迟一段时间再获取
            mBoomRemainRetryTime++;
            mHandler.postDelayed(this::getBoomRemainTime, 100);
            return;
        }
        // Checked after the token wait, so with benefits disabled no request is made.
        if (!PixelPaintExpEntry.canShowBenefit()) {
            return;
        }
        Subscription subscription = ApiSevice.getInstance().getBoomRemainTime("", new ApiSevice.ObserverCallBack<BaseResponse<BenefitBoomTimeBean>>() {
            @Override
            public void onError(Throwable e) {
                TLog.e(TAG, "getBoomRemainTime error=[%s]", e.getMessage());
            }

            @Override
            public void onNext(BaseResponse<BenefitBoomTimeBean> result) {
                if (null == result) {
                    TLog.i(TAG, "getBoomRemainTime result is null");
                    return;
                }
                boolean isRemainPrize = result.result != null ? result.result.isRemainPrize : false;
                if (result.result != null && result.result.remainingTime > 0 && !isRemainPrize) {
                    mBoomEntryView.bind(result.result.remainingTime);
                    mBoomEntryView.setVisibility(View.VISIBLE);
                    StatRec.record("path_benefit", new Pair<>("event", "boom_entry_view_show"));
                    runScaleAnimation(mBoomEntryView);
                    mIsBoomEntryViewShow = true;
                } else {
                    mBoomEntryView.setVisibility(View.GONE);
                    mIsBoomEntryViewShow = false;
                }
            }
        });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onClick(View v) {
        com.bytedance.applog.b.a.a(v);
        // Builds a join point for this call from the static part, with this fragment as both this
        // and target and the view as the argument.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        // The closure carries fragment, view and join point; onClick_aroundBody0 runs only when
        // the closure's run is invoked.
        com.cloud.autotrack.tracer.aspect.b.a().a(new HomeFragmentOnClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Hides the next-city button and label when there is no city or it has no following city;
     * otherwise shows the label with that name.
     */
    private void nextCityShow(CityModel cityModel) {
        if (cityModel == null) {
            mNextView.setVisibility(View.GONE);
            mNextCityName.setVisibility(View.GONE);
            return;
        }
        if (cityModel.afterCityName == null) {
            mNextView.setVisibility(View.GONE);
            mNextCityName.setVisibility(View.GONE);
            return;
        }
        mNextView.setVisibility(View.VISIBLE);
        mNextCityName.setVisibility(View.VISIBLE);
        mNextCityName.setText(cityModel.afterCityName);
    }

    /**
     * Pulses the view's scale 1 → 1.05 → 0.95 in 800 ms cycles, repeating without end, using the
     * breathing interpolator.
     */
    private void runScaleAnimation(View view) {
        ObjectAnimator scaleAnimator1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 0.95f);
        ObjectAnimator scaleAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 0.95f);
        scaleAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        mAnimatorSet.playTogether(scaleAnimator1, scaleAnimator2);
        mAnimatorSet.setDuration(800);
        mAnimatorSet.setInterpolator(new BreatheInterpolator());
        mAnimatorSet.start();
    }

    public void cancelAnimation() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    /**
     * Takes the current city from the adapter's position, then looks up its following city. If
     * that city is unlocked, it advances one page, hiding the next views first when mCurrentItem
     * is already the last index. If it is locked with ads on, the button opens the ticket dialog
     * and other callers start a reward ad. With ads off it advances regardless of lock state.
     * Stats are recorded only when the call does not come from the button.
     */
    @Override
    public void onNextCity(boolean isButtonNext) {
        if (mCityList == null || mPagerAdapter == null) return;
        String currentCityName = mCityList.get(mPagerAdapter.getCurrentPosition()).cityName;
        CityModel thisCity = ModelManager.getInstance().getCityByName(currentCityName);
        if (thisCity == null) return;
        String nextCityName = thisCity.afterCityName;
        if (TextUtils.isEmpty(nextCityName)) return;
        CityModel cityModel = ModelManager.getInstance().getCityByName(nextCityName);
        if (cityModel == null) return;
        int status = cityModel.cityLockType;
        if (status == 0) {
            if (mCurrentItem >= mCityList.size() - 1) {
                mNextCityName.setVisibility(View.GONE);
                mNextView.setVisibility(View.GONE);
            }
            scrollCityIfNeed(mCurrentItem, mCurrentItem + 1);
            mCurrentItem++;
            mViewPager.setCurrentItem(mCurrentItem);
            if (!isButtonNext) {
                StatRecorder.recordEvent("path_homepage", "home_go_next_city_click");
            }
        } else if (PixelPaintExpEntry.shouldShowAd()) {
            if (isButtonNext) {
                showTicketDialog(nextCityName);
            } else {
                List<Object> rewardDraws = new ArrayList<>();
                rewardDraws.add(nextCityName);
                if (rewardAdPresenter != null) {
                    rewardAdPresenter.startRewardAD(rewardDraws);
                }
                StatRecorder.recordEvent("path_homepage", "home_unlock_next_city_click");
            }

        } else {
            // The index is incremented before it reaches setCurrentItem.
            mViewPager.setCurrentItem(++mCurrentItem);
            if (!isButtonNext) {
                StatRecorder.recordEvent("path_homepage", "home_go_next_city_click");
            }
        }
    }

    @Override
    public void onNextCityVisibility(int visibility) {
        mNextView.setVisibility(visibility);
        mNextCityName.setVisibility(visibility);
    }

    private void showTicketDialog(String cityName) {
        // With ads off, this jumps straight to the city through the same event path as a finished
        // unlock.
        if (!PixelPaintExpEntry.shouldShowAd()) {
            onMessageEvent(new MessageEvent("home_update_city", cityName));
        } else {
            TicketFragment.newInstance(cityName).show(getFragmentManager(), "ticket");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DaltedexHttp.cancelSubscription(mdPrizeisposable);
        cancelAnimation();
    }

    /**
     * Returns when the view is gone or the benefit entrance dialog is still showing under its tag.
     * Otherwise, if any city intro step remains, it posts the start to the view's queue and begins
     * only if the activity is still alive and the first city is current at that time.
     */
    private void showIntro() {
        if (mRootView == null) return;
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag(TAG_BENEFIT_ENTRANCE_DIALOG);
            if (fragment instanceof CommonDialog) return;
        }
        if (IntroManager.getInst().isCityFragmentIntroNotAllWorked()) {
            mRootView.post(() -> {
                if (getActivity() != null && Util.activityIsAlive(getActivity()) && mCurrentItem == 0) {
                    IntroManager.getInst().bindActivity(getActivity());
                    IntroManager.getInst().startIntro();
                }
            });
        }
    }

    @Override
    public void onCityItemIntroShowChange(boolean shown) {
        if (mCityTrackPanel != null) {
            mCityTrackPanel.collapsePanel();
        }
        // While the intro is shown the boom entry is hidden; afterwards it returns to the
        // visibility remembered from the last boom response.
        mBoomEntryView.setVisibility(shown ? View.GONE : mIsBoomEntryViewShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCityDataLoadSuccess(int NO, List<ImageModel> list) {
        // Progress is updated only when that page is a city page.
        if (mPagerAdapter != null && mPagerAdapter.getFragment(NO) instanceof CityFragment) {
            if (mCityTrackPanel != null) {
                mCityTrackPanel.updateCityProgress(NO, list);
            }
        }
    }

    /**
     * Shows the next-city label, then reads the city's images from the database on an IO thread.
     * The result handler returns if the activity or fragment is gone. A city page rebinds its
     * cards, updates panel progress and calls the callback; a cloud page only updates progress, so
     * the callback runs only for city pages.
     */
    private void updateCityImages(int NO, @Nullable Callback<List<ImageModel>> callback) {
        if (mCityList == null || mCityList.isEmpty()) {
            return;
        }
        String cityName = mCityList.get(NO).cityName;
        if (StringUtils.isEmptyOrNullStr(cityName)) {
            return;
        }
        CityModel cityModel = ModelManager.getInstance().getCityByName(cityName);
        nextCityShow(cityModel);
        RxUtils.io(emitter -> {
            return DbImageModel.findAllByCityNameSync(cityName);
        }, imageModels -> {
            if (getActivity() == null || !Util.activityIsAlive(getActivity()) || !isAdded() || mPagerAdapter == null) {
                return;
            }
            Fragment fragment = mPagerAdapter.getFragment(NO);
            if (fragment instanceof CityFragment) {
                ((CityFragment) fragment).reBindCards(imageModels, cityModel);
                mCityTrackPanel.updateCityProgress(NO, imageModels);
                if (callback != null) {
                    callback.call(imageModels);
                }
            } else if (fragment instanceof CloudFragment) {
                mCityTrackPanel.updateCityProgress(NO, imageModels);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The city-name stat indexes mCityList with the pager position.
        if (mPagerAdapter.getFragment(position) instanceof CityFragment) {
            StatRecorder.recordEvent("path_homepage", "home_city_switch");
            StatRec.record("path_homepage", "home_show_city", new Pair<>("city", mCityList.get(position).cityName));
        } else {
            StatRecorder.recordEvent("path_homepage", "home_cloud_show");
        }
        mCurrentItem = position;
        updateCityTrackPanel(mCurrentItem);
        updateCityImages(mCurrentItem, null);
    }

    private long mLastDraggingTime;

    /**
     * Shows the tab bar when scrolling stops and hides it when a drag starts, at most once every
     * 300 ms.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            hideShowTabView(View.VISIBLE);
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING && System.currentTimeMillis() - mLastDraggingTime > 300) {
            hideShowTabView(View.INVISIBLE);
            mLastDraggingTime = System.currentTimeMillis();
        }
    }

    /**
     * Scrolls the page being left toward the direction of travel: moving from page 2 to 3 scrolls
     * page 2 to its bottom, and moving from 3 to 2 scrolls page 3 to its top. Pages other than
     * city pages are left alone.
     */
    private void scrollCityIfNeed(int from, int to) {
        if (from == to) {
            return;
        }
        if (mPagerAdapter == null) {
            return;
        }
        Fragment fragment = mPagerAdapter.getFragment(from);
        if (fragment instanceof CityFragment) {
            if (from < to) {
                ((CityFragment) fragment).scrollToBottom();
            } else {
                ((CityFragment) fragment).scrollToTop();
            }
        }
    }
}
