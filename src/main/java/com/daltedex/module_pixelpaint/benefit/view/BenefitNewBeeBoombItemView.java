/*
 * Shows one tappable prize icon inside a BenefitNewBeeBoombView slot, and runs the
 * rewarded-ad-then-claim flow when it is tapped. bind() stores the parent and the prize, loads the
 * image, starts an endless shake animation and installs the click handler. A tap disables every
 * slot in the parent and starts a rewarded ad tagged "new_bee_boomb". When the ad closes with that
 * tag, requestPieces() claims the prize over the network. onPieceGot() then re-enables the slots,
 * refreshes the parent and, on success, shows the prize dialog. Network subscriptions and the
 * animator are released when the view is detached.
 */
package com.daltedex.module_pixelpaint.benefit.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.module_pixelpaint.benefit.dialog.GetBenefitPrizeDialog;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.benefit.model.BenefitNewBeeBoomb;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.dialog.PuzzleLoadingDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.framework.anim.propertyanim.ObjectAnimatorCache;
import com.daltedex.module_pixelpaint.framework.anim.propertyanim.ObjectAnimatorTarget;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.gamecenter.GameLogic;
import com.daltedex.module_pixelpaint.gamecenter.GameNetWorker;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.module_pixelpaint.util.RandomUtils;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BenefitNewBeeBoombItemView extends LinearLayout {
    /**
     * Stays null until bind(), and onClickItem() and requestPieces() return early while it is
     * null.
     */
    @Nullable
    BenefitNewBeeBoomb info;
    protected ImageView imgIv;
    protected RewardAdPresenter rewardAdPresenter;
    protected CompositeSubscription mCompositeSubscription;
    /**
     * Set only in bind(); the ad callbacks and onPieceGot() call it directly, so they rely on
     * bind() having run first.
     */
    BenefitNewBeeBoombView benefitNewBeeBoombView;
    /**
     * Handle obtained from ObjectAnimatorCache in startShakeAnimator() and handed back to the
     * cache in onDetachedFromWindow().
     */
    private ObjectAnimatorTarget mObjectAnimatorTarget;
    PuzzleLoadingDialog loadingDialog;

    public BenefitNewBeeBoombItemView(Context context) {
        super(context);
        render(context);
    }

    public BenefitNewBeeBoombItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }

    public BenefitNewBeeBoombItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context);
    }

    protected int layoutResId() {
        return R.layout.benefit_view_new_bee_boomb_item;
    }

    /**
     * Called from every constructor, so the layout, subscription container and ad presenter exist
     * before any bind().
     */
    protected void render(final Context context) {
        setClipChildren(false);
        mCompositeSubscription = new CompositeSubscription();
        setOrientation(VERTICAL);
        // When BenefitNewBeeBoombView adds this item, the WRAP_CONTENT params it passes to addView
        // take the place of these fixed 70x85 dp params.
        setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(70), DensityUtil.dp2px(85)));
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(context, layoutResId(), this);
        imgIv = findViewById(R.id.img);
        // Hidden until bind() supplies a prize, so slots without data never show.
        setVisibility(View.GONE);
        // The presenter reports ad events through this listener, and the reward list given to
        // startRewardAD comes back in onAdClose.
        rewardAdPresenter = new RewardAdPresenter(getContext(), Constants.AD_NEW_BEE_BOOMB_TU, new IRewardPopListener() {
            @Override
            public void onAdClose(List<Object> rewards) {
                // The tag chooses the follow-up: onClickItem sends "new_bee_boomb", which leads to
                // the network claim. The two props tags lead to hooks that are empty here and can
                // be overridden.
                if (rewards != null && rewards.contains("new_bee_boomb")) {
                    requestPieces();
                } else if (rewards != null && rewards.contains("props_hints")) {
                    propsHints();
                } else if (rewards != null && rewards.contains("props_glass")) {
                    propsGlass();
                }

            }

            @Override
            public void onFetchAdSuccess(IMaterial adMaterial) {

            }

            @Override
            public void onFetchAdFailed() {
                // onClickItem disabled every slot before asking for the ad, so they are re-enabled
                // when no ad can be shown.
                benefitNewBeeBoombView.setClickable(true);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onReward(List<Object> rewards) {

            }

            @Override
            public void onAdDisable() {
                benefitNewBeeBoombView.setClickable(true);
            }
        });
        rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), 0));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels any claim request still in flight and returns the shake animator to the cache.
        clearSubscription();
        ObjectAnimatorCache.getInstance().reset(mObjectAnimatorTarget);
        super.onDetachedFromWindow();
    }

    protected void propsHints(){}

    protected void propsGlass(){}

    /**
     * The container is nulled after clearing, so requests made after detach are no longer tracked
     * (see the guard in requestPieces).
     */
    public void clearSubscription() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }

    /**
     * Also called again for the same item on later refreshes, and each call restarts the shake
     * animator and replaces the click listener.
     */
    public void bind(BenefitNewBeeBoombView benefitNewBeeBoombView, @NonNull BenefitNewBeeBoomb info) {
        this.benefitNewBeeBoombView = benefitNewBeeBoombView;
        this.info = info;

        setVisibility(View.VISIBLE);
        ImageLoader.get()
                .url(info.imgUrl)
                .scaleType(ImageView.ScaleType.FIT_XY)
                .show(imgIv);

        startShakeAnimator();

        setOnClickListener(v -> onClickItem(benefitNewBeeBoombView));
    }

    /**
     * Records the tap, then disables all six slots through the parent so a second ad cannot start
     * while one is in progress.
     */
    protected void onClickItem(BenefitNewBeeBoombView benefitNewBeeBoombView) {
        if (info == null) {
            return;
        }

        StatRec.record("path_benefit", Pair.create("event", "benefit_new_bee_task_prize_click"), Pair.create("prize", info.title));

        benefitNewBeeBoombView.setClickable(false);

        List<Object> rewards = new ArrayList<>();
        rewards.add("new_bee_boomb");

        if (rewardAdPresenter != null) {
            rewardAdPresenter.startRewardAD(rewards);
        }
    }

    /**
     * Moves the view along translationY through 11 keyframes (in pixels) over 3000 ms, about 300
     * ms per step. The peak is 7 px halfway through, and the loop repeats from the start forever.
     */
    protected void startShakeAnimator() {
        mObjectAnimatorTarget = ObjectAnimatorCache
            .ofFloat(this, "translationY",
                0f, -3, 3,
                0f, -7, 7,
                0f, -3, 3, 0f);

        ObjectAnimator objectAnimator = mObjectAnimatorTarget.getObjectAnimator();
        objectAnimator.setInterpolator(new LinearInterpolator());
        // A random delay between 300 and 1500 ms offsets when each item starts, so the items do
        // not shake in unison.
        objectAnimator.setStartDelay(RandomUtils.getInt(300, 1500));
        objectAnimator.setDuration(3000);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();

    }

    /**
     * Claims the prize once the rewarded ad has closed. It needs both bind() fields, and the
     * outcome is always delivered to onPieceGot.
     */
    private void requestPieces() {
        if (benefitNewBeeBoombView == null) {
            return;
        }
        if (info == null) {
            return;
        }
        // The mode string depends on GameLogic.isNewGiftAllPhone(): "new_all_phone" when it
        // returns true, otherwise "new".
        Subscription subscription = GameNetWorker.newBeeBoombBenefit(getContext(), GameLogic.isNewGiftAllPhone() ? "new_all_phone" : "new", info, new GameNetWorker.NetWorkInject() {

            @Override
            public void onNext(boolean succeed, @Nullable BaseResponse<BenefitLotteryResult> result) {
                onPieceGot(succeed, result);
            }

            @Override
            public void showToast(String toast) {
                ToastUtil.showMessage(getContext(), toast);
                Log.d("Morrow", "id:" + getId());
            }

            @Override
            public void showLoading() {
                loadingDialog = new PuzzleLoadingDialog(getContext(), -1);
                loadingDialog.setDialogTouchUnCancelable();
                loadingDialog.show();
            }

            @Override
            public void dismissLoading() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

        });
        // The subscription is kept only while the container still exists, so it can be cancelled
        // on detach.
        if (subscription != null && mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }

    }

    /**
     * The slots are re-enabled and the parent reloads its list whether or not the claim succeeded.
     * Only a success shows the dialog, or the fixed toast when the context is not a
     * BenefitCenterActivity2.
     */
    protected void onPieceGot(boolean succeed, BaseResponse<BenefitLotteryResult> result) {
        benefitNewBeeBoombView.setClickable(true);
        benefitNewBeeBoombView.refresh();
        if (succeed) {
            Context context = getContext();
            if (context instanceof BenefitCenterActivity2) {
                BenefitCenterActivity2 activityExtendCommon = (BenefitCenterActivity2) context;
                // The dialog receives the prize list as returned, and the stat event is logged
                // with the first prize's title only when that list is non-empty.
                if (result != null && result.result != null) {
                    GetBenefitPrizeDialog.show(activityExtendCommon.getSupportFragmentManager(), result.result.list);
                    if (result.result.list != null && result.result.list.size() > 0) {
                        StatRec.record("path_benefit", Pair.create("event", "get_benefit_new_bee_task_prize_dialog_show"), Pair.create("prize", result.result.list.get(0).title));
                    }
                }
                activityExtendCommon.fetchData();
            } else {
                ToastUtil.showMessage(getContext(), "成功领取，请退出当前页面再进来刷新下");
            }
        }
    }
}
