/*
 * Shows one tab-bar item for claiming a random piece reward and runs the claim behind a reward
 * video ad. bind stores the tab and the TabRandomBean, then shows either a static received image
 * or a Lottie animation. A click on an unclaimed item blocks the tab and starts the ad with a
 * carrier tagged "tab_boomb". When that ad closes, requestPieces calls the server under a loading
 * dialog, and on success onPieceGot refreshes the tab and shows the reward dialog. Each failure
 * path in the ad and request callbacks makes the tab clickable again, and detaching clears the
 * pending request and the dialog.
 */
package com.daltedex.module_pixelpaint.benefit.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.dialog.TabRandomRewardDialog;
import com.daltedex.module_pixelpaint.benefit.model.TabRandomBean;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.dialog.PuzzleLoadingDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.daltedex.module_pixelpaint.view.widget.BoomTabView;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BenefitTabItemView extends LinearLayout {
    private LottieAnimationView mPieceCountView;
    /**
     * Holds the claim request so that detaching can cancel it; clearSubscription sets it to null.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Tab handed to bind; it is blocked during a claim and unblocked by the ad and request
     * callbacks, so those callbacks assume bind ran first.
     */
    private BoomTabView boomTabView;
    @Nullable
    TabRandomBean info;
    private RewardAdPresenter rewardVideoAdHelper;
    /**
     * Non-null only between showLoading and hideLoading, which lets onDetachedFromWindow tell that
     * a claim request is still in flight.
     */
    PuzzleLoadingDialog loadingDialog;


    public BenefitTabItemView(Context context) {
        super(context);
        render(context);
    }

    public BenefitTabItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }

    public BenefitTabItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context);
    }

    /**
     * Called from render during construction, so an override must not rely on subclass fields set
     * in the subclass constructor.
     */
    protected int layoutResId() {
        return R.layout.benefit_view_tab_boomb_item;
    }

    protected void render(Context context) {
        setClipChildren(false);
        mCompositeSubscription = new CompositeSubscription();

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(context, layoutResId(), this);
        mPieceCountView = findViewById(R.id.lv_anim);

        // Stays hidden until bind receives non-null data.
        setVisibility(GONE);
        rewardVideoAdHelper = new RewardAdPresenter(getContext(), Constants.AD_TAB_BOOM_TU, new IRewardPopListener() {
            @Override
            public void onAdClose(List<Object> carrier) {
                // Only the carrier built in onClickItem has this tag, so pieces are requested only
                // after an ad started by this item closes; onReward does nothing here.
                if (carrier != null && carrier.contains("tab_boomb")) {
                    requestPieces();
                }
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdDisable() {
                // The ad cannot be shown, so the claim never starts and the tab is unblocked.
                boomTabView.setClickable(true);
            }

            @Override
            public void onReward(List<Object> carrier) {

            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {
                boomTabView.setClickable(true);
            }

            @Override
            public void onVideoComplete() {

            }

        });
        rewardVideoAdHelper.setLoadingDialog(new VideoLoadingDialog(getContext(), 2));
    }


    @Override
    protected void onDetachedFromWindow() {
        // Clearing unsubscribes the request, so its callbacks can no longer unblock the tab; a
        // loading dialog that is still set means that happened mid-claim, and the tab is unblocked
        // here instead.
        clearSubscription();
        if (loadingDialog != null) {
            hideLoading();
            if (boomTabView != null) {
                boomTabView.setClickable(true);
            }
        }
        super.onDetachedFromWindow();
    }

    public void clearSubscription() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            // After this, requestPieces no longer adds its subscription, because of its null
            // check.
            mCompositeSubscription = null;
        }
    }

    public void bind(BoomTabView listener, @Nullable TabRandomBean data) {
        // Null data only hides the item; the earlier tab, data and click listener stay in place.
        if (data == null) {
            setVisibility(GONE);

        } else {
            this.boomTabView = listener;
            info = data;
            setVisibility(VISIBLE);
            if (data.isReceived()) {
                Glide.with(getContext()).load(R.drawable.magic_piece_received).dontAnimate().into(mPieceCountView);
                StatRec.record("path_benefit", new Pair("event", "super_chip_got_piece_show"));
            } else {
                LottieAnimUtils.startLottieAnim(mPieceCountView, "benefit_piece_got",true);
            }
            // The lambda keeps the tab passed to this call.
            setOnClickListener(v -> onClickItem(listener));
        }
    }

    protected void onClickItem(BoomTabView listener) {
        StatRec.record("path_benefit", new Pair("event", "super_chip_get_piece_click"));
        // The click is logged before this check, so a click with no data is still counted.
        if (info == null) {
            return;
        }
        if (!info.isReceived()) {
            // Blocks the tab while the ad runs. It is made clickable again when the claim ends or
            // cannot start.
            listener.setClickable(false);
            List<Object> carrier = new ArrayList<>();
            carrier.add("tab_boomb");
            // The presenter reports back through the listener built in render.
            rewardVideoAdHelper.startRewardAD(carrier);
        }
    }

    private void requestPieces() {
        // Both are set by bind; without them there is nothing to claim or to unblock.
        if (boomTabView == null) {
            return;
        }
        if (info == null) {
            return;
        }
        showLoading();
        Subscription subscription = ApiSevice.getInstance().retrieveRandomSuperChipReward(info,new ApiSevice.ObserverCallBack<BaseResponse<TabRandomBean>>() {
            @Override
            public void onNext(BaseResponse<TabRandomBean> response) {
               hideLoading();
                // Result code 2000 with a body is the success path; the total in the result is
                // saved under key_total_tab_piece after onPieceGot runs.
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    onPieceGot(response.result);
                    PrefUtil.setKey("key_total_tab_piece",response.result.totalSuperChips);
                } else if (response != null && response.resultCode == 4006) {
                    boomTabView.setClickable(true);
                    ToastUtil.showMessage(getContext(), "请调整手机时间后重试");

                } else {
                    boomTabView.setClickable(true);
                    ToastUtil.showMessage(getContext(), "领取失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                boomTabView.setClickable(true);
            }
        });
        // mCompositeSubscription is null after a detach, and then the request runs without being
        // tracked.
        if (subscription != null && mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    private void showLoading() {
        // Each call creates a new dialog and overwrites the field, so hideLoading dismisses only
        // the latest one.
        loadingDialog = new PuzzleLoadingDialog(getContext(), -1);
        loadingDialog.setDialogTouchUnCancelable();
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void onPieceGot(TabRandomBean info) {
        boomTabView.setClickable(true);
        boomTabView.refresh();
        // The reward dialog needs a support FragmentManager; in any other context only the tab is
        // refreshed.
        if (getContext() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) getContext();
            TabRandomRewardDialog.newInstance(info).show(activity.getSupportFragmentManager(), TabRandomRewardDialog.class.getSimpleName());
            StatRec.record("path_benefit", "super_chip_get_piece_dialog_show");
        }
    }

}
