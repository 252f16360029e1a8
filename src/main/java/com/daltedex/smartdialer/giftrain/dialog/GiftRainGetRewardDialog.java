/*
 * Shows the coins and withdrawal coupons from a gift-rain collection and lets the user double the
 * coins by watching a rewarded video. The reward data arrives serialized in the fragment arguments
 * and is bound to the views once they exist. Tapping the double button starts the ad, and closing
 * the ad fires a doubling request to RainService. A successful response finishes the host activity
 * and dismisses the dialog, and the close button does the same. dismissAllowingStateLoss releases
 * the ad presenter and the pending request, then nulls both fields, which is why every later use
 * checks them for null.
 */
package com.daltedex.smartdialer.giftrain.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.dialog.RewardFailDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.giftrain.data.CollectResult;
import com.daltedex.smartdialer.giftrain.data.GetRewardResult;
import com.daltedex.smartdialer.giftrain.data.RainService;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.module_pixelpaint.fragment.BaseDialogFragment;
import com.game.matrix_crazygame.R;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GiftRainGetRewardDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Argument key for the serialized CollectResult: getInstance writes it and onCreate reads it
     * back.
     */
    public static final String KEY_REWARD_INFO = "key_reward_info";

    private TextView mTvCoin;
    private ImageView mIvCoin;
    private ImageView mIvCoinBg;
    private ImageView mIvTicket;
    private ImageView mIvTicketBg;
    private TextView mTvTicket;
    private ImageView mIvDoubleBtn;
    private ImageView mIvCloseBtn;

    /**
     * Stays null when arguments are missing, and bindData then dismisses straight away.
     */
    private CollectResult mRainInfoResult;
    /**
     * Built in initAd during onActivityCreated, then destroyed and nulled on dismiss, so onClick
     * checks it before use.
     */
    private RewardAdPresenter rewardAdPresenter;
    /**
     * Created on the first ad fetch failure and reused for later failures.
     */
    private RewardFailDialog rewardFailDialog;
    /**
     * Tracks the in-flight doubling request so dismiss can unsubscribe it; it becomes null after
     * dismiss.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();


    /**
     * The data travels in the arguments Bundle rather than a field, so Android restores it when it
     * recreates the fragment.
     */
    public static GiftRainGetRewardDialog getInstance(CollectResult getRewardInfo) {
        GiftRainGetRewardDialog getRewardDialog = new GiftRainGetRewardDialog();
        Bundle args = new Bundle();
        args.putSerializable(KEY_REWARD_INFO, getRewardInfo);
        getRewardDialog.setArguments(args);
        return getRewardDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close the dialog; only the buttons or a
        // successful doubling do.
        setCancelable(false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mRainInfoResult = (CollectResult) arguments.getSerializable(KEY_REWARD_INFO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_gift_rain_get_reward, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvCoin = view.findViewById(R.id.tv_coin);
        mIvCoin = view.findViewById(R.id.iv_coin);
        mIvCoinBg = view.findViewById(R.id.iv_coin_bg);
        mIvTicket = view.findViewById(R.id.iv_ticket);
        mIvTicketBg = view.findViewById(R.id.iv_ticket_bg);
        mTvTicket = view.findViewById(R.id.tv_ticket);
        mIvDoubleBtn = view.findViewById(R.id.tv_double_btn);
        mIvCloseBtn = view.findViewById(R.id.tv_get_reward);

        // Runs only after every view above has been looked up, because bindData writes to all of
        // them.
        bindData();
    }

    private void bindData() {
        // Without reward data the dialog closes with an error toast and attaches no click
        // listeners.
        if (mRainInfoResult == null) {
            dismissAllowingStateLoss();
            ToastUtil.showMessage(getContext(), "网路异常，获取信息失败～");
            return;
        }
        // Doubling is offered only for a positive coin amount, e.g. coins = 50 shows "金币+50" with
        // an active double button. With 0 coins the double button is hidden and the close button
        // gets the normal-button image.
        if (mRainInfoResult.coins > 0) {
            mTvCoin.setText(String.format("金币+%d", mRainInfoResult.coins));
            mIvCoin.setVisibility(View.VISIBLE);
            mIvCoinBg.setVisibility(View.VISIBLE);
            mTvCoin.setVisibility(View.VISIBLE);
            mIvDoubleBtn.setOnClickListener(this);
        } else {
            mIvDoubleBtn.setVisibility(View.GONE);
            mIvCloseBtn.setImageResource(R.drawable.bg_gift_rain_get_reward_normal_btn);
        }
        // The coupon row is made visible only for a positive count; otherwise it keeps the
        // visibility set in the layout.
        if (mRainInfoResult.coupons > 0) {
            mTvTicket.setText(String.format("提现券+%d", mRainInfoResult.coupons));
            mIvTicket.setVisibility(View.VISIBLE);
            mIvTicketBg.setVisibility(View.VISIBLE);
            mTvTicket.setVisibility(View.VISIBLE);
        }
        // The close button is wired in every branch, so the user can always leave.
        mIvCloseBtn.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature must run before the dialog's content is set, and DialogFragment sets it
        // inside super.onActivityCreated, so this call has to come first.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        StatRecorder.recordEvent("path_coupon_center", "gift_rain_reward_dialog_show");

        // The presenter is created before the window null check, so the double button works even
        // if the window styling below is skipped.
        initAd();

        if (window == null) {
            return;
        }
        // A transparent, full-screen window leaves the layout's own artwork to define the visible
        // dialog.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    private void initAd() {
        // Rewarded video that doubles the coins once it is closed
        rewardAdPresenter = new RewardAdPresenter(getContext(), AdsConstant.GIFT_RAIN_GET_DOUBLE_TU, new IRewardPopListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {
                showRewardFailDialog();
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose(List<Object> entities) {
                reqDoubleReward();
            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onReward(List<Object> entities) {

            }

            @Override
            public void onVideoComplete() {

            }
        });
        rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), 4));
        rewardAdPresenter.setAutoGetCoupon(false);
    }

    /**
     * Skipped once the fragment is detached, since the failure dialog needs a Context.
     */
    private void showRewardFailDialog() {
        if (getContext() != null) {
            if (rewardFailDialog == null) {
                rewardFailDialog = new RewardFailDialog(getContext(), false, AdsConstant.GIFT_RAIN_GET_DOUBLE_TU);
            }
            rewardFailDialog.show();
        }
    }

    /**
     * Sends the original coin count with is_double = 1 and a timestamp in whole seconds, e.g.
     * 1700000000123 ms becomes 1700000000. The call runs on the io scheduler, and its callbacks
     * run on the main thread so they can show toasts and dismiss.
     */
    private void reqDoubleReward() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "red_packet_rain");
        params.put("coins", mRainInfoResult.coins);
        params.put("is_double", 1);
        long tsTime = System.currentTimeMillis() / 1000;
        Subscription subscribe = NetHandler.createService(RainService.class).getRainReward(AccountUtil.getAuthToken(), tsTime, params, "v3.5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<GetRewardResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The response can arrive after the fragment has detached, so the toast
                        // needs a live Context.
                        if (getContext() != null) {
                            ToastUtil.showMessage(getContext(), "网络异常，请重试");
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<GetRewardResult> getRewardResultBaseResponse) {
                        // Success requires resultCode 2000 and a non-null result. Any other
                        // response only shows a toast and leaves the dialog open, so the user can
                        // tap double again.
                        if (getRewardResultBaseResponse == null || getRewardResultBaseResponse.resultCode != 2000 || getRewardResultBaseResponse.result == null) {
                            if (getContext() != null) {
                                ToastUtil.showMessage(getContext(), "网络异常，请重试");
                            }
                        } else {
                            if (getContext() != null) {
                                ToastUtil.showMessage(getContext(), "恭喜获得翻倍奖励" + getRewardResultBaseResponse.result.coins + "金币");
                            }
                            // The coin amount in the toast comes from the server result, not from
                            // mRainInfoResult.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                            dismissAllowingStateLoss();
                        }
                    }
                });
        // After dismiss this field is null, so a request started later is not tracked.
        if (mSubscriptions != null) {
            mSubscriptions.add(subscribe);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the FastClickUtils window are ignored, which stops two ads or two
        // finishes from starting.
        if (FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_double_btn:
                StatRecorder.recordEvent("path_coupon_center", "gift_rain_reward_dialog_double_click");
                if (rewardAdPresenter != null) {
                    // The outcome comes back through the listener built in initAd, not through
                    // this call.
                    rewardAdPresenter.startRewardAD(null);
                }
                break;
            case R.id.tv_get_reward:
                StatRecorder.recordEvent("path_coupon_center", "gift_rain_reward_dialog_close_click");
                // The host activity is finished first, then the dialog is dismissed and its
                // resources released.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // After the base dismiss, the presenter and the subscriptions are released and nulled, so
        // a second call does nothing for them.
        super.dismissAllowingStateLoss();
        if (rewardAdPresenter != null) {
            rewardAdPresenter.onDestroy();
            rewardAdPresenter = null;
        }
        if (mSubscriptions != null) {
            mSubscriptions.clear();
            mSubscriptions = null;
        }
    }
}
