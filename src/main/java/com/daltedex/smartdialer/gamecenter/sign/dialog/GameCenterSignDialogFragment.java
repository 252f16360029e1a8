/*
 * Shows a seven-day sign-in dialog built from a SigninInfo passed in the arguments bundle, and
 * lets the user sign in or claim an extra reward through ads. onViewCreated wires the seven day
 * cells and calls bindData, which picks one of three bottom states; when today is already signed
 * and doubleRewardCash is positive, it also creates both ad presenters. Signing goes through
 * gotoSign, which on success opens a result dialog fragment and dismisses this one. When an ad is
 * closed or disabled, getReward posts a coin request and shows a reward dialog. All network
 * subscriptions share one CompositeSubscription, which onDestroyView clears along with the ad
 * presenters.
 */
package com.daltedex.smartdialer.gamecenter.sign.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.PopupAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.dialog.RewardFailDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.util.AnimationUtil;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninInfo;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninReward;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.game.idiomhero.util.AmountFormatter;
import com.game.idiomhero.crosswords.dialog.GetDoubleCupsDialog2;
import com.game.idiomhero.net.BaseResponse2;
import com.game.idiomhero.net.SignManager;
import com.game.matrix_crazygame.R;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Non-cancelable dialog fragment that acts as the click listener for the close, bottom, left and
 * right views.
 */
public class GameCenterSignDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Sign-in data read from the "sign_in" argument in onCreate; it stays null when there are no
     * arguments, in which case bindData shows a toast and dismisses.
     */
    SigninInfo mSignListResult;

    private View clGetCoinAgain;
    private TextView tvRight;
    private ImageView ivRightTip;
    private ImageView mBottomIv;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Each day holder's bindData overwrites this in the loop, so it keeps the value returned by
     * the seventh holder; getReward uses it to pick a prize index.
     */
    int curSignDay;
    /**
     * Seven holders in day order, with index 0 for day1; bindData reads all seven, so this list
     * must be filled before bindData runs.
     */
    private List<SignItemViewHolder> mViewHolders;
    /**
     * Set from hasSignToday in bindData; when true, a tap on the bottom image only records an
     * event.
     */
    private boolean mHasSignToday = false;
    OnDialogClickListener mListener;
    /**
     * Start time in milliseconds for the stay duration that onDismiss reports.
     */
    private long mEnterTime;
    private RewardFailDialog rewardFailDialog;
    /**
     * Non-zero only when given to newInstance; onViewCreated writes it to preferences once and
     * then resets it.
     */
    private long showDialogTime;
    private RewardAdPresenter mRightAdHelper;
    private PopupAdPresenter mLeftAdPresenter;

    /**
     * Day cells report their clicks here; only a click flagged as the current sign day starts the
     * sign request, and other clicks are ignored.
     */
    private SignItemViewHolder.OnClickListener clickListener = new SignItemViewHolder.OnClickListener() {
        @Override
        public void onClick(boolean curSign) {
            if (curSign) {
                gotoSign();
            }
        }
    };

    /**
     * Passes 0 as the show time, so onViewCreated writes no preference.
     */
    public static GameCenterSignDialogFragment newInstance(SigninInfo info, OnDialogClickListener dialogClickListener) {
        return newInstance(info, 0, dialogClickListener);
    }

    /**
     * Only the SigninInfo goes into the arguments bundle; the listener and show time are set as
     * plain fields on the instance created here.
     */
    public static GameCenterSignDialogFragment newInstance(SigninInfo info, long showDialogTime, OnDialogClickListener dialogClickListener) {
        GameCenterSignDialogFragment fragment = new GameCenterSignDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("sign_in", info);
        fragment.setArguments(bundle);
        fragment.mListener = dialogClickListener;
        fragment.showDialogTime = showDialogTime;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps don't dismiss; only the close button or the sign and
        // reward flows do.
        setCancelable(false);
        // Created here rather than with the view, so gotoSign and getReward always have a
        // container; onDestroyView clears it.
        mCompositeSubscription = new CompositeSubscription();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSignListResult = bundle.getParcelable("sign_in");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.game_center_dialog_signin, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close).setOnClickListener(this);
        // Must be looked up before bindData, which toggles its visibility and image.
        mBottomIv = view.findViewById(com.gbmx.aw.R.id.bottom);
        mBottomIv.setOnClickListener(this);

        View dlgContainer = view.findViewById(R.id.dlg_container);

        clGetCoinAgain = view.findViewById(R.id.cl_get_again);
        tvRight = view.findViewById(R.id.tv_right);
        ivRightTip = view.findViewById(R.id.iv_right_tip);

        view.findViewById(R.id.iv_left).setOnClickListener(this);
        view.findViewById(R.id.iv_right).setOnClickListener(this);

        ConstraintLayout day1 = dlgContainer.findViewById(R.id.day1);
        ConstraintLayout day2 = dlgContainer.findViewById(R.id.day2);
        ConstraintLayout day3 = dlgContainer.findViewById(R.id.day3);
        ConstraintLayout day4 = dlgContainer.findViewById(R.id.day4);
        ConstraintLayout day5 = dlgContainer.findViewById(R.id.day5);
        ConstraintLayout day6 = dlgContainer.findViewById(R.id.day6);
        ConstraintLayout day7 = dlgContainer.findViewById(R.id.day7);

        List<ConstraintLayout> layouts = new ArrayList<>();
        layouts.add(day1);
        layouts.add(day2);
        layouts.add(day3);
        layouts.add(day4);
        layouts.add(day5);
        layouts.add(day6);
        layouts.add(day7);

        mViewHolders = new ArrayList<>();
        // Builds one holder per day layout and passes its index; the count of 7 matches the
        // layouts list.
        for (int i = 0; i < 7; i++) {
            mViewHolders.add(new SignItemViewHolder(getContext(), layouts.get(i), i, clickListener));
        }
        // Runs after all views and holders exist because bindData touches them; it may dismiss
        // immediately when the info is null.
        bindData(mSignListResult);
        StatRecorder.recordEvent("path_benefit_signin", "signin_dialog_show");
        mEnterTime = System.currentTimeMillis();
        DialogManager.getInstance().setDialogShow(true);

        // Reset to 0 after storing, so a later onViewCreated on this instance doesn't write the
        // preference again.
        if (showDialogTime != 0) {
            PrefUtil.setKey("key_last_show_sign_dialog_time", showDialogTime);
            showDialogTime = 0;
        }
    }

    /**
     * Reward-video presenter for the right button. Closing or disabling the ad both lead to
     * getReward(false), which sends no coins value, and a failed fetch shows the fail dialog
     * instead.
     */
    public void initAd(int adPositionId) {
        mRightAdHelper = new RewardAdPresenter(getContext(), adPositionId, new IRewardPopListener() {
            @Override
            public void onAdClose(List<Object> extras) {
                getReward(false);
            }

            @Override
            public void onAdDisable() {
                getReward(false);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {
                showRewardFailDialog();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward(List<Object> extras) {

            }
        });
        mRightAdHelper.setLoadingDialog(new VideoLoadingDialog(getContext(), 5));
        mRightAdHelper.setAutoGetCoupon(false);
    }

    /**
     * Does nothing once the fragment is detached from its context; the fail dialog is created on
     * first use and reused for later failures.
     */
    private void showRewardFailDialog() {
        if (getContext() == null) {
            return;
        }
        if (rewardFailDialog == null) {
            rewardFailDialog = new RewardFailDialog(getContext(), false, AdsConstant.TYPE_AD_SIGN_TU);
        }
        rewardFailDialog.show();
    }

    /**
     * Popup presenter for the left button. Closing or disabling it calls getReward(true), which
     * adds coins=200 to the request, and a fetch failure is ignored.
     */
    protected void initLeftAd(int adPositionId) {
        mLeftAdPresenter = new PopupAdPresenter(getContext(), adPositionId, new IRewardPopListener() {
            @Override
            public void onAdClose(List<Object> extras) {
                getReward(true);
            }

            @Override
            public void onAdDisable() {
                getReward(true);
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward(List<Object> extras) {

            }
        });
        mLeftAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), 5));
    }

    /**
     * Picks one of three states. If today is signed and doubleRewardCash is positive (say 3), it
     * creates the ads, hides the bottom image and labels the right button from centsToYuan(300).
     * If today is signed with a doubleRewardCash of 0, it shows the tomorrow image. If today is
     * not signed, it shows the sign image.
     */
    private void bindData(SigninInfo allSigninDetail) {
        if (allSigninDetail != null) {
            mHasSignToday = allSigninDetail.hasSignToday();
            for (int i = 0; i < 7; i++) {
                SignItemViewHolder vh = mViewHolders.get(i);
                curSignDay = vh.bindData(allSigninDetail);
            }
            if (mHasSignToday) {
                if (allSigninDetail.doubleRewardCash > 0) {
                    initAd(AdsConstant.TYPE_AD_SIGN_TU);
                    initLeftAd(AdsConstant.AD_SIGN_SMALL_REWARD_TU);
                    StatRecorder.recordEvent("path_benefit_signin", "signin_dialog_ad_show");
                    mBottomIv.setVisibility(View.GONE);
                    clGetCoinAgain.setVisibility(View.VISIBLE);
                    // The amount is multiplied by 100 before AmountFormatter.centsToYuan formats
                    // it into the label.
                    tvRight.setText(String.format("再领%s元", AmountFormatter.centsToYuan(allSigninDetail.doubleRewardCash * 100)));
                    if (allSigninDetail.hasCoupon) {
                        // The coupon tip is shown and shaken only when hasCoupon is set;
                        // onDestroyView clears this animation.
                        ivRightTip.setVisibility(View.VISIBLE);
                        AnimationUtil.execShake(ivRightTip);
                    }
                } else {
                    mBottomIv.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE, so the ad row keeps its space in the layout.
                    clGetCoinAgain.setVisibility(View.INVISIBLE);
                    mBottomIv.setImageResource(R.drawable.game_center_sign_bottom_tomorrow);
                }
            } else {
                mBottomIv.setVisibility(View.VISIBLE);
                clGetCoinAgain.setVisibility(View.INVISIBLE);
                mBottomIv.setImageResource(R.drawable.game_center_sign_bottom);
            }
        } else {
            ToastUtil.showMessageInCenter(getContext(), "获取签到信息失败，请稍候重试～");
            // dismissAllowingStateLoss does not throw even if state has already been saved.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {

        // Returns early when ClickUtils reports the click as too fast, dropping repeated taps.
        if (ClickUtils.isFastClick()) {
            return;
        }

        int id = v.getId();
        // Close dismisses the dialog, records an extra event when an ad offer was shown, and then
        // notifies the listener.
        if (id == R.id.close) {
            StatRecorder.recordEvent("path_benefit_signin", "sign_dialog_close_click");
            dismissAllowingStateLoss();
            if (mSignListResult.doubleRewardCash > 0) {
                StatRecorder.recordEvent("path_benefit_signin", "signin_dialog_ad_close");
            }
            if (null != mListener) {
                mListener.onCloseClick();
            }
        } else if (id == com.gbmx.aw.R.id.bottom){
            StatRecorder.recordEvent("path_benefit_signin", "sign_dialog_button_click");
            if (mSignListResult == null) {
                ToastUtil.showMessageInCenter(getContext(), "正在加载数据，请稍候～");
                return;
            }
            // When today is already signed, the bottom tap only records the event.
            if (!mHasSignToday) {
                gotoSign();
            }
        } else if (v.getId() == R.id.iv_left) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("event", "signin_small_amount_click");
            map.put("position", "sign_in_daily");
            StatRecorder.record("path_benefit_signin", map);
            // The presenter exists only when bindData set up the ad state, so otherwise the left
            // button does nothing.
            if (mLeftAdPresenter != null) {
                mLeftAdPresenter.startPopupAD();
            }
        } else if (v.getId() == R.id.iv_right) {
            // The same kind of guard applies to the right button, and its event is recorded only
            // when the ad actually starts.
            if (mSignListResult.doubleRewardCash > 0 &&  mRightAdHelper != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("event", "signin_large_amount_click");
                map.put("position", "sign_in_daily");
                StatRecorder.record("path_benefit_signin", map);
                mRightAdHelper.startRewardAD(null);
            }
        }
    }

    /**
     * Sends the sign request, where only a resultCode of 2000 with a non-null result counts as
     * success. On success, if the activity is still alive, it opens
     * GameCenterSignResultDialogFragment with the reward and this info's doubleRewardCash and
     * hasCoupon, passes mListener as its dismiss listener, and then dismisses this dialog. Other
     * responses and errors show a toast and leave the dialog open.
     */
    private void gotoSign() {
        Subscription subscription = NetApiManager.getInstance().signin(false,
                new NetApiManager.ObserverCallBack<BaseResponse<SigninReward>>() {
                    @Override
                    public void onNext(BaseResponse<SigninReward> signinResult) {
                        if (signinResult.resultCode == 2000 && signinResult.result != null) {
                            if (!ContextUtil.activityIsAlive(getContext())) return;
                            GameCenterSignResultDialogFragment fragment = GameCenterSignResultDialogFragment.newInstance(signinResult.result, mSignListResult.doubleRewardCash, mSignListResult.hasCoupon);
                            fragment.setOnDismissListener(mListener);
                            if (getFragmentManager() != null) {
                                // The result fragment is added only while a FragmentManager is
                                // attached, and the commit allows state loss.
                                getFragmentManager().beginTransaction().add(fragment, "sign_result").commitAllowingStateLoss();
                            }
                            dismissAllowingStateLoss();
                        } else {
                            ToastUtil.showMessage(BaseUtil.getAppContext(), "网络繁忙，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e("sign", "SignDialogFragment fetchData onError: %s", e.getMessage());
                        ToastUtil.showMessageInCenter(getContext(), "领取失败，请重试～");
                    }

                });
        // Kept in the composite so onDestroyView can cancel a request that is still in flight.
        mCompositeSubscription.add(subscription);
    }
    /**
     * Posts a sign_in_red_packet coin request. On success it records an event, builds
     * GetDoubleCupsDialog2 with the returned coins and couponNum, sets its remind text from the
     * current day's prize, shows it, and dismisses this fragment. When that dialog closes it
     * notifies mListener.onDismiss. Other responses only show a toast.
     */
    private void getReward(boolean isDouble) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "sign_in_red_packet");
        if (isDouble) {
            params.put("coins", 200);
        }
        mCompositeSubscription.add(SignManager.getInstance().sendCoins2(params, new SignManager.ResultCallback<BaseResponse2<SendCoins>>() {
            @Override
            public void onNext(BaseResponse2<SendCoins> response) {
                if (response.resultCode == 2000 && response.result != null) {
                    if (!ContextUtil.activityIsAlive(getContext())) return;
                    StatRecorder.recordEvent("path_benefit_signin", "sign_in_ad_success");
                    GetDoubleCupsDialog2 getDoubleCupsDialog = new GetDoubleCupsDialog2(getContext(), response.result.coins, response.result.couponNum, dialog-> {
                        if (mListener != null) {
                            mListener.onDismiss();
                        }
                        dismiss();
                    });
                    // Prize index of the current sign day, falling back to the first one when out of range
                    int day = mSignListResult.hasSigned ? curSignDay - 1 : curSignDay;
                    // For example, hasSigned true with curSignDay 3 gives index 2, while
                    // curSignDay 0 gives -1, which falls back to 0, as does any index past the end
                    // of prizeList.
                    if (day < 0 || day >= mSignListResult.prizeList.size()) {
                        day = 0;
                    }
                    getDoubleCupsDialog.setRemindInfo(true, mSignListResult.prizeList.get(day).num);
                    getDoubleCupsDialog.show();
                    dismissAllowingStateLoss();
                } else {
                    ToastUtil.showMessage(BaseUtil.getAppContext(), "网络繁忙，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtil.showMessageInCenter(getContext(), "领取失败，请重试～");
            }
        }));
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        Window window = getDialog().getWindow();
        if (window != null) {
            // requestFeature has to run before super.onActivityCreated, because that is where
            // DialogFragment sets the content view, and requesting a feature after content is set
            // throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        if(window == null) return;
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A transparent background leaves only the layout's own drawing visible, while the area
        // behind the dialog is dimmed by 0.79.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setDimAmount(0.79f);
        // Full width, with the height wrapping the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the shake animation that bindData may have started on the coupon tip.
        ivRightTip.clearAnimation();
        if (mCompositeSubscription != null) {
            // clear unsubscribes any pending requests so their callbacks don't reach a destroyed
            // view, and it leaves the composite usable.
            mCompositeSubscription.clear();
        }
        if (mLeftAdPresenter != null) {
            mLeftAdPresenter.onDestroy();
        }
        if (mRightAdHelper != null) {
            mRightAdHelper.onDestroy();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Records elapsed time in whole seconds using integer division; for example, 4500 ms is
        // recorded as 4.
        StatRecorder.record("path_benefit_signin", "time", (System.currentTimeMillis() - mEnterTime)/1000);
    }

    /**
     * Host callbacks: onCloseClick fires from the close button, and onDismiss fires after the
     * getReward dialog closes; the same listener is also passed to the sign result fragment.
     */
    public interface OnDialogClickListener {
        void onCloseClick();
        void onDismiss();
    }
}
