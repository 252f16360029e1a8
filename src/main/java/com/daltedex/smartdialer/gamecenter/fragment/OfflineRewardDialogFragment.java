/*
 * Shows a non-cancelable dialog offering a reward after the user has been away for a number of
 * minutes, with two choices that are each backed by an ad presenter. newInstance packs the offline
 * minutes, the coupon flag and the reward config into the arguments. onCreate reads them back and
 * raises a per-day show counter in preferences. initView fills the title and the big-reward label
 * from countRewardAmount and builds both presenters. A left or right click starts a popup ad or a
 * rewarded ad, and closing that ad calls getCoins, which posts the claim to the server and
 * dismisses the fragment on a successful response. Claim requests are gathered in one
 * CompositeSubscription, which onDestroyView clears along with the presenters.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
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
import com.daltedex.smartdialer.gamecenter.model.OfflineRewardConfigBean;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.game.idiomhero.util.AmountFormatter;
import com.game.idiomhero.crosswords.dialog.GetDoubleCupsDialog2;
import com.game.matrix_crazygame.R;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the click listener for the three image buttons wired up in initView.
 */
public class OfflineRewardDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_OFFLINE_TIME = "key_offline_time";
    private static final String KEY_OFFLINE_COUPON = "key_offline_coupon";
    private static final String KEY_OFFLINE_CONFIG = "key_offline_config";


    /**
     * Minute bounds for the local fallback in countRewardAmount; each band includes its lower
     * bound and excludes the next one.
     */
    public static final int OFFLINE_MINUTES_1 = 1;
    public static final int OFFLINE_MINUTES_10 = 10;
    public static final int OFFLINE_MINUTES_30 = 30;
    public static final int OFFLINE_MINUTES_60 = 60;

    private static final String REWARD_AMOUNT_0 = "0";
    /**
     * Amounts shown when no config list is available; REWARD_AMOUNT_1 is also the default when no
     * band matches.
     */
    private static final String REWARD_AMOUNT_1 = "0.15";
    private static final String REWARD_AMOUNT_10 = "0.35";
    private static final String REWARD_AMOUNT_30 = "0.45";
    private static final String REWARD_AMOUNT_60 = "0.55";

    /**
     * Minutes away; used in the title, in both stats events and in the coin request, and matched
     * against the reward bands.
     */
    private int mOfflineTime;

    /**
     * Copied from the config's hasCoupon flag through the arguments; when true, the right tip icon
     * is shown and shaken.
     */
    private boolean hasCoupon = false;

    private ImageView ivRightTip;

    /**
     * Null when the fragment has no arguments, in which case countRewardAmount uses the local
     * bands.
     */
    private OfflineRewardConfigBean mOfflineRewardConfig;
    /**
     * The big reward runs a rewarded ad and claims with no extra coins, while the small one runs a
     * popup ad and claims with 200 extra coins; both are built in initAd and released in
     * onDestroyView.
     */
    private RewardAdPresenter mBigRewardAdHelper;
    private PopupAdPresenter mSmallRewardAdHelper;
    /**
     * Holds the coin-claim requests, so clearing it in onDestroyView unsubscribes any that are
     * still in flight.
     */
    private CompositeSubscription mCompositeSubscription;

    private OnDialogListener mOnDialogListener;

    /**
     * Created on the first failed rewarded-ad fetch and reused for later failures.
     */
    private RewardFailDialog rewardFailDialog;

    /**
     * Stores configBean both whole and through its hasCoupon flag; configBean must not be null,
     * because its field is read here.
     */
    public static OfflineRewardDialogFragment newInstance(int offlineTime, OfflineRewardConfigBean configBean) {
        Bundle args = new Bundle();
        args.putInt(KEY_OFFLINE_TIME, offlineTime);
        args.putBoolean(KEY_OFFLINE_COUPON, configBean.hasCoupon);
        args.putParcelable(KEY_OFFLINE_CONFIG, configBean);

        OfflineRewardDialogFragment fragment = new OfflineRewardDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        mOnDialogListener = onDialogListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not dismiss the dialog; it closes through the close
        // button or after a successful claim.
        setCancelable(false);
        mCompositeSubscription = new CompositeSubscription();

        Bundle arguments = getArguments();
        if (arguments != null) {
            mOfflineTime = arguments.getInt(KEY_OFFLINE_TIME);
            hasCoupon = arguments.getBoolean(KEY_OFFLINE_COUPON);
            mOfflineRewardConfig = arguments.getParcelable(KEY_OFFLINE_CONFIG);
        }

        // 每日弹窗次数記錄
        int dailyTimes = PrefUtil.getKeyInt("key_offline_dialog_" + DateAndTimeUtil.getDate(System.currentTimeMillis()), 0);
        // The key contains today's date, so each day's count starts again from the default of 0.
        PrefUtil.setKey("key_offline_dialog_" + DateAndTimeUtil.getDate(System.currentTimeMillis()), dailyTimes + 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.hideTitle();
        return inflater.inflate(R.layout.home_dialog_offline_reward, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View rootView) {
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.iv_left).setOnClickListener(this);
        rootView.findViewById(R.id.iv_right).setOnClickListener(this);

        ivRightTip = rootView.findViewById(R.id.iv_right_tip);

        // The offline minutes are put into the title's format string; the id comes from another
        // module's R class.
        rootView.<TextView>findViewById(com.daltedex.permission.R.id.tv_title).setText(String.format(getString(R.string.home_dialog_welcome_title), mOfflineTime));
        TextView tvRight = rootView.findViewById(R.id.tv_right);
        // The same amount is shown on the right button and is reported as the status of the show
        // event.
        String amount = countRewardAmount();
        tvRight.setText(String.format(getString(R.string.home_treasure_box_big_reward), amount));

        if (hasCoupon) {
            ivRightTip.setVisibility(View.VISIBLE);
            AnimationUtil.execShake(ivRightTip);
        }

        initAd();

        HashMap<String, Object> params = new HashMap<>();
        params.put("event", "offline_show");
        params.put("offline_time", mOfflineTime);
        params.put("status", amount);
        StatRecorder.record("path_game_center", params);
    }

    @Override
    public void onClick(View v) {
        // Returns early on taps that ClickUtils reports as fast repeats, which keeps a double tap
        // from starting an ad twice.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_close:
                this.dismissAllowingStateLoss();
                StatRecorder.recordEvent("path_game_center", "offline_video_close");
                break;
            case R.id.iv_left:
                if (this.mSmallRewardAdHelper != null) {
                    this.mSmallRewardAdHelper.startPopupAD();
                }
                StatRecorder.recordEvent("path_offline_bonus", "offline_small_amount_click");
                break;
            case R.id.iv_right:
                if (this.mBigRewardAdHelper != null) {
                    this.mBigRewardAdHelper.startRewardAD(null);
                }
                // Recomputes the amount instead of caching it; the result matches initView because
                // its inputs do not change after onCreate.
                StatRecorder.recordExtraEvent("path_offline_bonus", "offline_large_amount_click", "status", countRewardAmount());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.mBigRewardAdHelper != null) {
            this.mBigRewardAdHelper.onDestroy();
        }
        if (this.mSmallRewardAdHelper != null) {
            this.mSmallRewardAdHelper.onDestroy();
        }
        // Unsubscribes any pending coin claims so that their callbacks do not run against a
        // destroyed view.
        if (this.mCompositeSubscription != null) {
            this.mCompositeSubscription.clear();
        }
        // Stops the shake started in initView; ivRightTip is assigned there, so this depends on
        // onViewCreated having run.
        ivRightTip.clearAnimation();
        DialogManager.getInstance().dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Tells the listener on every way out: the close button, a successful claim, or a
        // dismissal from outside.
        super.onDismiss(dialog);
        if (mOnDialogListener != null) {
            mOnDialogListener.onDismiss();
        }
    }

    public void initAd() {
        // Rewarded-ad presenter for the right button. Closing the ad claims with no extra coins,
        // and a failed fetch opens RewardFailDialog. The claim is made on close, not in onReward.
        this.mBigRewardAdHelper = new RewardAdPresenter(getContext(), AdsConstant.AD_HOME_OFFLINE_REWARD, new IRewardPopListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose(List<Object> list) {
                getCoins(0);
            }

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {

            }

            @Override
            public void onReward(List<Object> list) {

            }

            @Override
            public void onFetchAdFailed() {
                showRewardFailDialog();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdDisable() {

            }
        });
        this.mBigRewardAdHelper.setLoadingDialog(new VideoLoadingDialog(getContext(), 5));
        // Turns off the presenter's own coupon handling; the couponNum in the claim response is
        // what gets shown.
        this.mBigRewardAdHelper.setAutoGetCoupon(false);

        // Popup-ad presenter for the left button: closing the ad claims with 200 extra coins, and
        // a failed fetch only shows a toast.
        this.mSmallRewardAdHelper = new PopupAdPresenter(getContext(), AdsConstant.AD_HOME_OFFLINE_REWARD_LEFT, new IRewardPopListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose(List<Object> list) {
                getCoins(200);
            }

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {

            }

            @Override
            public void onReward(List<Object> list) {


            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onFetchAdFailed() {
                ToastUtil.showMessageInCenter(getContext(), getString(R.string.home_dialog_welcome_reward_video_error));
            }

            @Override
            public void onAdDisable() {

            }
        });
        this.mSmallRewardAdHelper.setLoadingDialog(new VideoLoadingDialog(getContext(), 5));
    }

    private void showRewardFailDialog() {
        // Does nothing when the fragment is detached, because the dialog needs a context.
        if (getContext() != null) {
            if (rewardFailDialog == null) {
                rewardFailDialog = new RewardFailDialog(getContext(), false, AdsConstant.AD_HOME_OFFLINE_REWARD);
            }
            rewardFailDialog.show();
        }
    }

    /**
     * Posts a claim tagged offline_reward with extraCoin and mOfflineTime, and adds the
     * subscription to mCompositeSubscription so onDestroyView can cancel it.
     */
    private void getCoins(int extraCoin) {
        Subscription subscription = NetApiManager.getInstance().sendCoins("offline_reward",
                false, extraCoin, mOfflineTime, new NetApiManager.ObserverCallBack<BaseResponse<SendCoins>>() {

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtil.showMessageInCenter(getContext(), "领取失败，请重试～");
                    }

                    @Override
                    public void onNext(BaseResponse<SendCoins> response) {
                        // Only result code 2000 with a body counts as success; any other code
                        // shows a busy toast and leaves the dialog open so the user can try again.
                        if (response.resultCode == 2000 && response.result != null) {
                            // Stops before showing anything when the host activity is gone; in
                            // that case this fragment is not dismissed here.
                            if (!ContextUtil.activityIsAlive(getContext())){
                                return;
                            }

                            // A coin count of zero means nothing was granted, so only a toast is
                            // shown; in both cases the fragment is dismissed afterward.
                            if (response.result.coins > 0) {
                                new GetDoubleCupsDialog2(getContext(), response.result.coins, response.result.couponNum, null).show();
                                StatRecorder.recordEvent("path_game_center", "offline_success");
                            } else {
                                ToastUtil.showMessageInCenter(getContext(), "今天已经领了5次，明天再来吧～");
                            }
                            OfflineRewardDialogFragment.this.dismissAllowingStateLoss();
                        } else {
                            ToastUtil.showMessage(BaseUtil.getAppContext(), "网络繁忙，请稍后重试");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Picks the band where minMins ≤ mOfflineTime < maxMins; with a config list, the first
     * matching section wins and its coins are formatted by AmountFormatter. With the local bands,
     * 25 minutes is ≥10 and <30, which gives "0.35", while 0 minutes matches no band and falls
     * through to "0.15".
     */
    private String countRewardAmount() {
        if (mOfflineRewardConfig != null && mOfflineRewardConfig.offlineReward != null) {
            for (OfflineRewardConfigBean.OfflineRewardSection configBean : mOfflineRewardConfig.offlineReward) {
                if (mOfflineTime >= configBean.minMins && mOfflineTime < configBean.maxMins) {
                    return AmountFormatter.formatAmount(configBean.coins);
                }
            }
        } else {    //本地兜底逻辑
            if (mOfflineTime >= OFFLINE_MINUTES_1 && mOfflineTime < OFFLINE_MINUTES_10) {
                return REWARD_AMOUNT_1;
            }
            if (mOfflineTime >= OFFLINE_MINUTES_10 && mOfflineTime < OFFLINE_MINUTES_30) {
                return REWARD_AMOUNT_10;
            }
            if (mOfflineTime >= OFFLINE_MINUTES_30 && mOfflineTime < OFFLINE_MINUTES_60) {
                return REWARD_AMOUNT_30;
            }
            if (mOfflineTime >= OFFLINE_MINUTES_60) {
                return REWARD_AMOUNT_60;
            }
        }
        // Reached when a config list has no matching section, or when the local bands are used and
        // the time is below 1 minute.
        return REWARD_AMOUNT_1;
    }

    /**
     * Lets the host learn when the dialog closes; it is called from onDismiss.
     */
    public interface OnDialogListener {
        void onDismiss();
    }
}
