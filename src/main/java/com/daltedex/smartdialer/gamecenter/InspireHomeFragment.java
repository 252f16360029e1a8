/*
 * Drives the game-center home screen. It builds child fragments and entry views, then on each
 * refresh pulls the user profile, the event banner, sign-in and box state, and withdraw-coupon
 * status from the server and binds them to views. Network and bus calls run as RxJava
 * subscriptions collected in one CompositeSubscription, and onDestroyView unsubscribes everything
 * made before it. Dialogs are queued with DialogManager rather than shown directly, and the
 * offline and coupon checks report their source to it when they finish. refresh() is the shared
 * entry point, invoked on resume, after dialogs close and on a guide LiveData signal, and it does
 * nothing until onActivityCreated has run.
 */
package com.daltedex.smartdialer.gamecenter;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.smartdialer.gamecenter.activity.ResultHelper;
import com.daltedex.smartdialer.gamecenter.fragment.GameListFragment;
import com.daltedex.smartdialer.gamecenter.fragment.InspireHeadFragment;
import com.daltedex.smartdialer.gamecenter.fragment.OfflineRewardDialogFragment;
import com.daltedex.smartdialer.gamecenter.fragment.RedpacketBoombFragment;
import com.daltedex.smartdialer.gamecenter.listener.IPrizeListView;
import com.daltedex.module_pixelpaint.listener.ITaskTimeListener;
import com.daltedex.smartdialer.gamecenter.model.OfflineRewardConfigBean;
import com.daltedex.smartdialer.gamecenter.model.PrizeListWrapper;
import com.daltedex.smartdialer.gamecenter.model.PropGot;
import com.daltedex.smartdialer.gamecenter.model.RewardNotiList;
import com.daltedex.smartdialer.gamecenter.model.UserProfile;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.gamecenter.sign.SignEntryView;
import com.daltedex.smartdialer.gamecenter.sign.dialog.GameCenterSignDialogFragment;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.module_pixelpaint.util.TimerUtil;
import com.daltedex.smartdialer.gamecenter.view.HomeBoxEntryView;
import com.daltedex.smartdialer.model.net.HomeActivityInfo;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.module_pixelpaint.util.RxBus;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.baseutil.DialogOnClickListener;
import com.game.baseutil.withdraw.CouponCenterActivity;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.baseutil.withdraw.WithdrawService;
import com.game.baseutil.withdraw.model.WithdrawInfoModel;
import com.game.baseutil.withdraw.view.WithdrawHintDialogFragment;
import com.game.idiomhero.livedata.LiveDataBus;
import com.game.idiomhero.utils.FragmentUtils;
import com.game.idiomhero.util.LottieHelper;
import com.game.idiomhero.util.TimeFormatUtils;
import com.game.matrix_crazygame.R;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements IPrizeListView, of which only the failure callback does anything here, and
 * ITaskTimeListener so a TimerUtil can push the banner countdown back into onTimeChanged.
 */
public class InspireHomeFragment extends BaseFragment implements IPrizeListView, ITaskTimeListener {
    private static final String TAG = "GameCenterFragment";
    private View mRootView;
    private InspireHeadFragment mHeadFragment;
    private GameListFragment mBodyFragment;
    /**
     * Holds every network and bus subscription of the current view. onDestroyView clears and nulls
     * it and onCreateView creates a fresh one, which is why each method that adds to it checks for
     * null first.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Last profile from a successful fetch; every failed fetch sets it back to null.
     */
    private UserProfile mUserProfile;
    // 得到奖励通知
    private TextView mNotiTv;
    private RelativeLayout mBanner;
    private ImageView mBannerBg;
    private TextView mBannerTime;
    private ImageView mBannerbtn;
    // 活动倒计时
    private LinearLayout mLlActivityIng;
    private TextView mTvDay;
    private TextView mTvHour;
    private TextView mTvMinute;
    /**
     * Created on the first in-progress banner and reused through resetTime afterwards, so repeated
     * refreshes restart one countdown instead of stacking timers.
     */
    private TimerUtil mTimerUtil;
    /**
     * Seconds-based timestamp taken from the banner response; onTimeChanged multiplies it by 1000
     * to show the next start once the countdown reaches zero.
     */
    private long mNextStartTs;
    private SignEntryView mSignEntryView;
    private HomeBoxEntryView mBoxEntryView;
    private LottieAnimationView mGetCouponEntryView;

    /**
     * Set at the end of onActivityCreated; refresh returns early while it is false, so calls
     * arriving before setup do not touch entry views that are still null.
     */
    private boolean isActivityCreated = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_inspire_home, container, false);
        // The field is nulled in onDestroyView, so a view recreated for the same fragment instance
        // needs a new container here.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        // initView must run before the rest, since it creates the child fragments and entry views
        // that refresh and fetchData later use.
        initView();
        // Any PropGot event on the bus reloads the profile; the subscription sits in the composite
        // so it ends with the view.
        mCompositeSubscription.add(RxBus.getIns().toObservable(PropGot.class).subscribe(new Action1<PropGot>() {
            @Override
            public void call(PropGot propGot) {
                InspireHomeFragment.this.fetchData();
            }
        }));
        // Banner views are only looked up here and get their content from getBannerInfo during
        // refresh, while the reward notice is loaded once per view creation and not on refresh.
        createBannerView();
        getRewardNoti();

        return mRootView;


    }

    private void createBannerView() {
        mBanner = mRootView.findViewById(R.id.banner);
        mBannerBg = mRootView.findViewById(R.id.banner_bg);
        mBannerTime = mRootView.findViewById(R.id.time);
        mBannerbtn = mRootView.findViewById(R.id.banner_btn);

        mLlActivityIng = mRootView.findViewById(R.id.ll_activity_ing);
        mTvDay = mRootView.findViewById(R.id.tv_day);
        mTvHour = mRootView.findViewById(R.id.tv_hour);
        mTvMinute = mRootView.findViewById(R.id.tv_minute);

        // Tapping anywhere on the banner opens a fixed web page in BrowserActivity, whatever the
        // banner status.
        mBanner.setOnClickListener(v -> BrowserActivity.start(this.getContext(),
                "https://cdn.example/web/matrix_project/entertainment_city/challenge_activity/index.html",
                false));
    }

    /**
     * Reloads everything on the screen: profile, banner, game list, sign-in and box entries, then
     * settles the offline dialog and the withdraw-coupon dialog.
     */
    public void refresh() {
        if (!isActivityCreated)
            return;
        fetchData();
        getBannerInfo();
        if (mBodyFragment != null)
            mBodyFragment.refresh();

        // The DialogManager flag is one-shot: it is cleared before the offline check runs, so only
        // the first refresh after it is set looks for an offline reward, and other refreshes just
        // report the offline source.
        if (DialogManager.getInstance().isShowOffline()) {
            DialogManager.getInstance().setShowOffline(false);
            showOfflineRewardDialog();
        } else
            DialogManager.getInstance().addDialogSourceAndShow(getFragmentManager(), "offline");
        // Sign and box entries add their requests to this fragment's composite so they are
        // cancelled together with the view.
        mSignEntryView.fetchSignInfo(mCompositeSubscription);
        mBoxEntryView.fetchBoxInfo(mCompositeSubscription);
        checkWithdrawRewardCoupon();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Records in preferences whether this resume happened with no DialogManager dialog on
        // screen (true) or with one showing (false).
        if (!DialogManager.getInstance().isDialogShow()) {
            PrefUtil.setKey("is_resume_refresh", true);
        } else {
            PrefUtil.setKey("is_resume_refresh", false);
        }
        refresh();

    }

    private void initView() {
        // Three child fragments go into fixed containers of the inflated layout through the child
        // fragment manager, so their lifecycle follows this fragment.
        mHeadFragment = new InspireHeadFragment();
        FragmentUtils.addFragment(getChildFragmentManager(), R.id.prize_icon, mHeadFragment);

        RedpacketBoombFragment redpacketBoombFragment = new RedpacketBoombFragment();
        FragmentUtils.addFragment(getChildFragmentManager(), R.id.redpacket_container, redpacketBoombFragment);


        mBodyFragment = new GameListFragment();
        FragmentUtils.addFragment(getChildFragmentManager(), R.id.prize_body, mBodyFragment);

        // 签到
        mSignEntryView = new SignEntryView(mRootView, getChildFragmentManager());
        // Closing the sign dialog only releases the DialogManager slot, while a dismiss also
        // refreshes, which refetches sign state.
        mSignEntryView.setOnDialogClickListener(new GameCenterSignDialogFragment.OnDialogClickListener() {
            @Override
            public void onCloseClick() {
                // 关闭Dialog
                DialogManager.getInstance().dismiss();
            }

            @Override
            public void onDismiss() {
                DialogManager.getInstance().dismiss();
                refresh();
            }
        });


        // 宝箱
        mBoxEntryView = new HomeBoxEntryView(mRootView, getChildFragmentManager());
        // After the box dialog is dismissed the slot is released and the whole screen reloads,
        // which refetches coins and box state.
        mBoxEntryView.setOnDialogClickListener(new HomeBoxEntryView.OnDialogClickListener() {
            @Override
            public void onDismiss() {

                DialogManager.getInstance().dismiss();
                refresh();
            }
        });

        // 我的奖励
        mRootView.findViewById(R.id.iv_reward_entry).setOnClickListener(v -> {
            BenefitCenterActivity2.start(getContext());

            StatRecorder.recordEvent("path_game_center", "my_prize_click");
        });
        // 我的优惠券
        mGetCouponEntryView = mRootView.findViewById(R.id.get_coupon_entrance);
        // Fast repeated taps are ignored so the coupon center is not opened twice.
        mGetCouponEntryView.setOnClickListener(v -> {
            if (FastClickUtils.getInstance().isFastDoubleClick())
                return;
            CouponCenterActivity.start(getActivity());
            StatRecorder.recordEvent("path_game_center", "my_coupon_center_click");
        });
        LottieHelper.playAnimation(mGetCouponEntryView, "lottie_animations/get_coupon_entrance", true);

    }

    @Override
    public void onGetPrizeList(PrizeListWrapper prizeListWrapper) {

    }

    /**
     * Loads the profile only for a logged-in user, binds it to the head fragment and copies coins
     * and avatar into ResultHelper. Results are observed on the main thread, so the callbacks can
     * touch views.
     */
    private void fetchData() {
        if (!AccountUtil.isLogged()) {
            return;
        }
        Subscription subscription = NetHandler.createService(GameCenterService.class)
                .getUserProfile(AccountUtil.getAuthToken(), "v2")
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<UserProfile>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors show a centered network toast and drop the cached profile.
                        ToastUtil.showMessageInCenter(getContext(), "网络异常，请重试");
                        mUserProfile = null;
                    }

                    @Override
                    public void onNext(BaseResponse<UserProfile> userProfileBaseResponse) {
                        // Every failure path clears mUserProfile until a later fetch succeeds.
                        if (userProfileBaseResponse != null) {
                            // Only result code 2000 with a non-null result counts as success; any
                            // other response takes the same toast-and-clear path as onError.
                            if (userProfileBaseResponse.resultCode == 2000 && userProfileBaseResponse.result != null) {
                                mUserProfile = userProfileBaseResponse.result;
                                mUserProfile.recordUserProfile();
                                // The ResultHelper copies happen only inside this check, so
                                // without a head fragment the coin total and avatar are not
                                // updated either.
                                if (mHeadFragment != null) {
                                    mHeadFragment.bindData(mUserProfile);
                                    ResultHelper.setTotalCoin(mUserProfile.coins);
                                    ResultHelper.setHeadUrl(mUserProfile.profilePic);
                                }
                            } else {
                                ToastUtil.showMessageInCenter(getContext(), "网络异常，请重试");
                                mUserProfile = null;
                            }

                        } else {
                            ToastUtil.showMessageInCenter(getContext(), "网络异常，请重试");
                            mUserProfile = null;
                        }
                    }
                });
        // The composite is null after onDestroyView, in which case this subscription is left
        // untracked.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    @Override
    public void onGetPrizeListFailed(String errorMsg) {

        // The cast assumes the host activity is a TPDTabActivity; any other host would throw
        // ClassCastException here.
        if (getActivity() != null) {
            ((TPDTabActivity) getActivity()).changeToErrorPage();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The observer is bound to this fragment's lifecycle. A true value on the guide-skip
        // channel triggers a full refresh, while false or null is ignored.
        LiveDataBus.get().with("msg_guide_2_skip", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean showDialog) {
                if (showDialog != null && showDialog) {
                    InspireHomeFragment.this.refresh();
                }
            }
        });
        // From here on refresh runs; onResume, which follows in the lifecycle, performs the first
        // full load.
        isActivityCreated = true;
    }

    /**
     * Returns how many whole minutes the app spent in the background, or 0 when no dialog should
     * appear: not logged in, no stored time, a different day, under a minute, or guide not
     * finished. Example: backgrounded at 10:00:00 and now 10:05:30 gives 330000 ms, 330 s, 5
     * minutes.
     */
    private long isShowOfflineDialog() {
        if (!AccountUtil.isLogged()) {
            return 0;
        }
        long backTime = PrefUtil.getKeyLong("key_app_background_time", 0);
        // The stored time is reset right after reading, so each background period yields at most
        // one offline reward check, even when a later guard returns 0.
        PrefUtil.setKey("key_app_background_time", 0L);
        if (backTime <= 0) {
            return 0;
        }

        if (!TimeFormatUtils.isSameDay(backTime, System.currentTimeMillis())) {
            return 0;
        }
        long time = System.currentTimeMillis();
        long minute = (time - backTime) / 1000 / 60;
        // Integer division truncates, so any gap below 60 s becomes 0 and returns here.
        if (minute < 1) {
            return 0;
        }
        if (!PrefEssentialUtil.getKeyBoolean("key_has_guide_finished", false))
            return 0;
        return minute;
    }

    /**
     * Asks the server for the offline reward config and queues the dialog only when the config has
     * at least one reward entry. The offline source is reported to DialogManager on each path
     * except when the activity is no longer alive.
     */
    private void showOfflineRewardDialog() {
        long minute = isShowOfflineDialog();
        if (minute <= 0) {
            DialogManager.getInstance().addDialogSourceAndShow(getFragmentManager(), "offline");
            return;
        }
        Subscription subscription = NetApiManager.getInstance().getOfflineConfig(new NetApiManager.ObserverCallBack<BaseResponse<OfflineRewardConfigBean>>() {
            @Override
            public void onNext(BaseResponse<OfflineRewardConfigBean> offlineRewardConfigBeanBaseResponse) {
                // Stops before touching fragments if the host activity is gone, so the offline
                // source is not reported in that case.
                if (!ContextUtil.activityIsAlive(getActivity())) return;
                if (offlineRewardConfigBeanBaseResponse != null && offlineRewardConfigBeanBaseResponse.resultCode == 2000
                        && offlineRewardConfigBeanBaseResponse.result != null
                        && offlineRewardConfigBeanBaseResponse.result.offlineReward != null &&
                        offlineRewardConfigBeanBaseResponse.result.offlineReward.size() > 0) {

                    // The minute count is narrowed to int. The refresh run after the dialog closes
                    // finds the one-shot flag cleared and the background time reset, so it queues
                    // no second offline dialog.
                    OfflineRewardDialogFragment dialogFragment = OfflineRewardDialogFragment.newInstance((int) minute, offlineRewardConfigBeanBaseResponse.result);
                    dialogFragment.setOnDialogListener(() -> refresh());
                    DialogManager.getInstance().addDialog(dialogFragment, 4);
                }
                // Reported even when no dialog was queued, and after addDialog, so any queued
                // dialog is in place before the source is reported.
                DialogManager.getInstance().addDialogSourceAndShow(getFragmentManager(), "offline");

            }

            @Override
            public void onError(Throwable e) {
                DialogManager.getInstance().addDialogSourceAndShow(getFragmentManager(), "offline");
                e.printStackTrace();
            }
        });
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes every request and the bus subscription, then nulls the field so later adds
        // are skipped until onCreateView builds a new one.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        mSignEntryView.clear();
        mBoxEntryView.clear();
    }

    /**
     * Looks up the notice view, logs taps on it and loads the notice list. onError does nothing,
     * so failures and empty lists leave the view as the layout defines it.
     */
    private void getRewardNoti() {
        mNotiTv = mRootView.findViewById(R.id.tv_noti);
        mNotiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent("path_game_center", "click_announce");
            }
        });
        Subscription subscription = NetHandler.createService(GameCenterService.class)
                .getRewardNoti(AccountUtil.getAuthToken(),
                        "v3")
                .subscribeOn(BackgroundExecutor.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<RewardNotiList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResponse<RewardNotiList> rewardNotiListBaseResponse) {
                        // Joins the notices with four spaces between them and none at the ends:
                        // [a, b, c] becomes "a    b    c".
                        if (rewardNotiListBaseResponse != null && rewardNotiListBaseResponse.resultCode == 2000
                                && rewardNotiListBaseResponse.result != null
                                && rewardNotiListBaseResponse.result.notiList != null
                                && rewardNotiListBaseResponse.result.notiList.size() > 0) {
                            StringBuilder res = new StringBuilder();
                            List<String> notiList = rewardNotiListBaseResponse.result.notiList;
                            for (int i = 0; i < notiList.size(); i++) {
                                res.append(notiList.get(i));
                                if (i < notiList.size() - 1) {
                                    res.append("    ");
                                }
                            }

                            mNotiTv.setVisibility(View.VISIBLE);
                            // 跑马灯效果
                            mNotiTv.post(new Runnable() {
                                @Override
                                public void run() {
                                    mNotiTv.setSelected(true);
                                }
                            });
                            mNotiTv.setText(res.toString());
                        }
                    }
                });
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * Loads the event banner and switches its layout by status: 2 starts the day/hour/minute
     * countdown, 1 shows the start and end range, 3 shows the next start time, and any other value
     * hides the banner. Server timestamps are in seconds and are multiplied by 1000 before
     * formatting.
     */
    private void getBannerInfo() {
        Subscription subscription = NetHandler
                .createService(GameCenterService.class)
                .getHomeActivityInfo(AccountUtil.getAuthToken(), "default")
                .subscribeOn(BackgroundExecutor.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<HomeActivityInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.d("", "onError, e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<HomeActivityInfo> response) {
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            HomeActivityInfo model = response.result;
                            // Both images are requested through Glide before the status is
                            // checked, so they load even when the banner ends up hidden.
                            Glide.with(getContext()).load(model.bannerUrl).into(mBannerBg);

                            Glide.with(getContext()).load(model.statusUrl).into(mBannerbtn);
                            // 活动中
                            if (model.status == 2) {
                                mBanner.setVisibility(View.VISIBLE);
                                mBannerTime.setVisibility(View.GONE);
                                mLlActivityIng.setVisibility(View.VISIBLE);
                                // leftSeconds feeds TimerUtil, which reports each tick back
                                // through onTimeChanged.
                                getLeftTime(model.leftSeconds);

                                // 即将开始
                            } else if (model.status == 1) {
                                mBanner.setVisibility(View.VISIBLE);
                                mBannerTime.setVisibility(View.VISIBLE);

                                mLlActivityIng.setVisibility(View.GONE);
                                // The 1000L factor makes each product a long even if the timestamp
                                // field is an int.
                                mBannerTime.setText(DateAndTimeUtil.getStartEndTime(model.startTimeStamp * 1000L, model.endTimeStamp * 1000L));
                                // 活动间隙

                            } else if (model.status == 3) {
                                mNextStartTs=model.nextEndTimeStamp;
                                mBanner.setVisibility(View.VISIBLE);
                                mBannerTime.setVisibility(View.VISIBLE);
                                mLlActivityIng.setVisibility(View.GONE);
                                mBannerTime.setText(DateAndTimeUtil.getNextStartTime(model.nextStartTimeStamp * 1000L));
                            } else {
                                mBanner.setVisibility(View.GONE);
                            }
                        }
                    }
                });
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * The first call creates the timer with this fragment as listener; later calls reset the same
     * timer to the new count, and in both cases it is started.
     */
    private void getLeftTime(int leftSeconds) {
        if (mTimerUtil == null) {
            mTimerUtil = new TimerUtil(this, leftSeconds);

        } else {
            mTimerUtil.resetTime(leftSeconds);
        }
        mTimerUtil.doTimeStart();
    }

    /**
     * Receives the seconds still left. At zero or below, the countdown row is swapped for the
     * next-start text; otherwise the day, hour and minute fields are all derived from the same
     * total.
     */
    @Override
    public void onTimeChanged(int leftSecond) {
        if (leftSecond <= 0) {
            mLlActivityIng.setVisibility(View.GONE);
            mBannerTime.setVisibility(View.VISIBLE);
            // The multiplier here is int 1000, but mNextStartTs is long, so the product is still
            // computed as long.
            mBannerTime.setText(DateAndTimeUtil.getNextStartTime(mNextStartTs * 1000));
        } else {
            mTvDay.setText(DateAndTimeUtil.getDay(leftSecond));
            mTvHour.setText(DateAndTimeUtil.getHour(leftSecond));
            mTvMinute.setText(DateAndTimeUtil.getMinute(leftSecond));
        }

    }

    /**
     * Decides whether to show the withdraw reward-coupon dialog. The reward_coupon source is
     * reported to DialogManager on every path: early returns, errors and successful responses
     * alike.
     */
    private void checkWithdrawRewardCoupon() {
        if (!PrefEssentialUtil.getKeyBoolean("key_has_guide_finished", false)) {
            DialogManager.getInstance().addDialogSourceAndShow(getFragmentManager(), "reward_coupon");
            return;
        }

        // Once the dialog has been shown this flag stays true, so no further request is made.
        if (PrefUtil.getKeyBoolean("key_withdraw_has_show_reward_coupon_dialog_v6669", false)) {
            DialogManager.getInstance().addDialogSourceAndShow(getFragmentManager(), "reward_coupon");
            return;
        }
        Subscription subscription = NetHandler.createService(WithdrawService.class).getWithdrawStatus(com.daltedex.dialer.base.account.AccountUtil.getAuthToken(), 6)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<com.daltedex.dialer.base.baseutil.net.model.BaseResponse<WithdrawInfoModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogManager.getInstance().addDialogSourceAndShow(getFragmentManager(), "reward_coupon");
                    }

                    @Override
                    public void onNext(com.daltedex.dialer.base.baseutil.net.model.BaseResponse<WithdrawInfoModel> withdrawInfoModelBaseResponse) {
                        if (withdrawInfoModelBaseResponse != null && withdrawInfoModelBaseResponse.resultCode == 2000
                                && withdrawInfoModelBaseResponse.result != null && withdrawInfoModelBaseResponse.result.taskListInfo != null) {

                            WithdrawInfoModel withdrawInfoModel = withdrawInfoModelBaseResponse.result;
                            // A coupon count above zero from the server is cached in preferences,
                            // so a later response reporting zero can still bring the dialog up.
                            int needCash = withdrawInfoModel.taskListInfo.needCash;
                            int needNumber = withdrawInfoModel.taskListInfo.rewardCouponCnt;
                            boolean needShowRewardCoupon = needNumber > 0;
                            if (needShowRewardCoupon) {
                                TLog.i("RewardCoupon", "home page need show reward coupon dialog, cache cash and coupon");
                                PrefUtil.setKey("key_withdraw_nsrcd_cash_amount", needCash);
                                PrefUtil.setKey("key_withdraw_nsrcd_coupon_number", needNumber);
                            } else {
                                // Both cached values must be positive to be used; they are reset
                                // to 0 when the dialog reports it was shown.
                                int cacheCash = PrefUtil.getKeyInt("key_withdraw_nsrcd_cash_amount", 0);
                                int cacheNumber = PrefUtil.getKeyInt("key_withdraw_nsrcd_coupon_number", 0);
                                if (cacheCash > 0 && cacheNumber > 0) {
                                    needCash = cacheCash;
                                    needNumber = cacheNumber;
                                    needShowRewardCoupon = true;
                                    TLog.i("RewardCoupon", "get withdraw reward coupon cache info");
                                }
                            }
                            // The shown and guide flags are read again because they may have
                            // changed while the request was in flight.
                            if (needShowRewardCoupon
                                    && !PrefUtil.getKeyBoolean("key_withdraw_has_show_reward_coupon_dialog_v6669", false)
                                    && PrefEssentialUtil.getKeyBoolean("key_has_guide_finished", false)) {
                                // Integer division drops the remainder, so needCash 1550 prints as
                                // 15.
                                String message = String.format("恭喜你！获得金额已超过%s元，奖励你%s枚提现券，快去提现页提现吧！", needCash / 100, needNumber);
                                showWithdrawRewardCouponDialog(message);
                            }
                        }
                        // Reported after any dialog was queued by showWithdrawRewardCouponDialog,
                        // and also when the response was unusable.
                        DialogManager.getInstance().addDialogSourceAndShow(getFragmentManager(), "reward_coupon");
                    }
                });
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }

    }

    /**
     * Queues a hint dialog whose button opens the withdraw page. When the dialog signals
     * "event_show", it is marked shown and the cached cash and coupon counts are cleared, so it
     * appears only once.
     */
    private void showWithdrawRewardCouponDialog(String message) {
        Log.i("RewardCoupon", "showWithdrawRewardCouponDialog: " + message);
        WithdrawHintDialogFragment fragment = WithdrawHintDialogFragment.newInstance(message, "去提现", true, new DialogOnClickListener() {
            @Override
            public void onBottomClick() {
                StatRecorder.recordEvent("Path_withdraw_cash", "guid_withdraw_click");
                WithdrawActivity.start(getContext());
            }

            @Override
            public void onNotifyData(Object o) {
                if (o instanceof String) {
                    if (TextUtils.equals("event_show", (String) o)) {
                        PrefUtil.setKey("key_withdraw_has_show_reward_coupon_dialog_v6669", true);
                        PrefUtil.setKey("key_withdraw_nsrcd_cash_amount", 0);
                        PrefUtil.setKey("key_withdraw_nsrcd_coupon_number", 0);
                        StatRecorder.recordEvent("Path_withdraw_cash", "homepage_guid_withdraw_impression");
                    }
                }
            }

            @Override
            public void onDismiss() {
                // Dismissing only releases the DialogManager slot; unlike the sign, box and
                // offline dialogs, it does not refresh the screen.
                DialogManager.getInstance().dismiss();
            }
        });

        DialogManager.getInstance().addDialog(fragment, 3);
    }
}
