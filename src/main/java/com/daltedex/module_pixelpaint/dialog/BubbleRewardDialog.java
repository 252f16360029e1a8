/*
 * Offers two ad-backed choices for a reward: the left button shows a popup ad for a fixed amount,
 * and the right one a rewarded video for the amount derived from mCoins. newInstance packs the
 * coin count and coupon flag into arguments that onCreate reads. onCreateView wires the buttons,
 * and onActivityCreated styles the window and then builds both ad presenters in initAd. When
 * either ad closes or is unavailable, the dialog dismisses itself and reports which side through
 * OnActionCallback, while the close icon reports onClose through CloseClickListener.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.PopupAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.util.AnimationUtil;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.RewardManager;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

public class BubbleRewardDialog extends DialogFragment {

    private int mCoins;
    private PopupAdPresenter popupAdPresenter;
    private RewardAdPresenter rewardAdPresenter;
    /**
     * Package-private so CloseClickListener can notify it; every use is null-checked, so it may
     * stay unset.
     */
    OnActionCallback mOnActionCallback;
    private RewardFailDialog rewardFailDialog;
    private boolean hasCoupon;
    private View ivCoupon;


    /**
     * The values go through the argument bundle, so they are still there when the system recreates
     * the fragment.
     */
    public static BubbleRewardDialog newInstance(int coins, boolean hasCoupon) {

        BubbleRewardDialog fragment = new BubbleRewardDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("coins", coins);
        bundle.putBoolean("hasCoupon", hasCoupon);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        Bundle bundle = getArguments();
        // Without arguments, mCoins stays 0 and hasCoupon stays false, so the right label formats
        // zero coins and the coupon tag is not made visible.
        if (bundle != null) {
            mCoins = bundle.getInt("coins");
            hasCoupon = bundle.getBoolean("hasCoupon");
        }
        StatRec.record("path_red_pocket",
                "bubble_dialog_show", new Pair<>("source", "puzzle"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            // This must run before super.onActivityCreated, because DialogFragment sets the
            // dialog's content view there and window features cannot be requested after that.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // With no window the method stops before initAd, so both presenters stay null and the two
        // reward buttons do nothing when tapped.
        if (window == null) {
            return;
        }

        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // A transparent window background lets only the inflated layout show over the 0.75 dim.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setDimAmount(0.75f);
        initAd();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.puzzle_dialog_bubble_reward, container);
        TextView tvLeft = view.findViewById(R.id.tv_get_left);
        TextView tvRight = view.findViewById(R.id.tv_get_right);
        ivCoupon = view.findViewById(R.id.iv_tag_6_video);
        if (hasCoupon) {
            ivCoupon.setVisibility(View.VISIBLE);
            // The shake started here is cleared in onDestroyView.
            AnimationUtil.execShake(ivCoupon);
        }

        // The left amount is a fixed label; only the right one is derived from mCoins.
        tvLeft.setText("领0.02元");
        tvRight.setText(String.format("领%s元", RewardManager.formatCashShow(mCoins)));
        tvLeft.setOnClickListener(v -> {
            StatRec.record("path_red_pocket",
                    "bubble_dialog_left_click", new Pair<>("source", "puzzle"));
            // Without a connection no ad is requested and a toast is shown instead; the null check
            // covers the case where initAd never ran.
            if (NetworkUtil.isConnected(v.getContext())) {
                if (popupAdPresenter != null) {
                    popupAdPresenter.startPopupAD();
                }
            } else {
                ToastUtil.showToast(BaseUtil.getAppContext(), "当前网络不佳，请稍后再试");
            }
        });
        tvRight.setOnClickListener(v -> {
            StatRec.record("path_red_pocket",
                    "bubble_dialog_right_click", new Pair<>("source", "puzzle"));
            if (NetworkUtil.isConnected(v.getContext())) {
                if (rewardAdPresenter != null) {
                    rewardAdPresenter.startRewardAD(null);
                }
            } else {
                ToastUtil.showToast(BaseUtil.getAppContext(), "当前网络不佳，请稍后再试");
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(BubbleRewardDialog.this));
        return view;
    }

    /**
     * Both presenters follow one pattern: an unavailable ad or a closed ad dismisses the dialog
     * and reports the side through onLeftAdClose or onRightAdClose. Neither onReward handler does
     * anything here, so the caller learns the outcome only from those close callbacks.
     */
    public void initAd() {
        popupAdPresenter = new PopupAdPresenter(getContext(), Constants.AD_BUBBLE_FULL_TU, new IRewardPopListener() {

            @Override
            public void onAdDisable() {
                // dismissAllowingStateLoss avoids the exception that plain dismiss would throw if
                // an ad callback arrives after the activity saved its state.
                dismissAllowingStateLoss();
                if (mOnActionCallback != null) {
                    mOnActionCallback.onLeftAdClose();
                }
            }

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
            public void onAdClose(List<Object> params) {
                dismissAllowingStateLoss();
                if (mOnActionCallback != null) {
                    mOnActionCallback.onLeftAdClose();
                }
            }

            @Override
            public void onReward(List<Object> params) {
                // do nothing.
            }

            @Override
            public void onVideoComplete() {

            }
        });
        popupAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), 5));
        rewardAdPresenter = new RewardAdPresenter(getContext(), Constants.AD_BUBBLE_REWARD_TU, new IRewardPopListener() {

            @Override
            public void onAdDisable() {
                dismissAllowingStateLoss();
                if (mOnActionCallback != null) {
                    mOnActionCallback.onRightAdClose();
                }
            }

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {

            }

            @Override
            public void onFetchAdFailed() {
                // Only the rewarded video reacts to a failed fetch; the popup presenter's
                // onFetchAdFailed is empty, so the dialog stays open in that case.
                showRewardFailDialog();
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose(List<Object> params) {
                dismissAllowingStateLoss();
                if (mOnActionCallback != null) {
                    mOnActionCallback.onRightAdClose();
                }
            }

            @Override
            public void onReward(List<Object> list) {
                // do nothing.
            }

            @Override
            public void onVideoComplete() {

            }
        });
        rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), 5));
        rewardAdPresenter.setAutoGetCoupon(false);
    }

    private void showRewardFailDialog() {
        // 激励视频获取失败
        if (getContext() != null) {
            // Created once and reused on later failures; skipped when the fragment has no context,
            // for example after it is detached.
            if (rewardFailDialog == null) {
                rewardFailDialog = new RewardFailDialog(getContext(), false, Constants.AD_BUBBLE_REWARD_TU);
            }
            rewardFailDialog.show();
        }
    }

    public void setOnActionCallback(OnActionCallback callback) {
        mOnActionCallback = callback;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the shake started in onCreateView; the presenters are null-checked because initAd
        // may not have run.
        ivCoupon.clearAnimation();
        if (rewardAdPresenter != null) {
            rewardAdPresenter.onDestroy();
        }
        if (popupAdPresenter != null) {
            popupAdPresenter.onDestroy();
        }
    }

    /**
     * onClose comes from the close icon, onLeftAdClose from the popup presenter and onRightAdClose
     * from the rewarded video presenter, each after the dialog has been dismissed.
     */
    public interface OnActionCallback {

        void onClose();

        void onLeftAdClose();

        void onRightAdClose();
    }
}
