/*
 * Shows a centered, dimmed reward dialog with a looping Lottie animation, the reward figures, a
 * one-time sound and vibration, and an optional embedded ad. The fragment lifecycle drives it:
 * onAttach keeps the context, onCreateView keeps the root view, onViewCreated starts the
 * animation, and onActivityCreated styles the window and then calls init. init binds the bean
 * given to newInstance, wires the close button and starts the ad flow. The ad flow builds its view
 * and presenter on first use, then shows or hides the ad container from the request callbacks.
 */
package com.daltedex.module_pixelpaint.benefit.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.TabRandomBean;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

public class TabRandomRewardDialog extends BaseDialogFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in mRootView because init runs later, from onActivityCreated, and finds
        // every view it binds there.
        View parent = inflater.inflate(getLayout(), container, false);
        mRootView = parent;
        return parent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the Glide calls in the ad callback.
        this.mContext = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must come before super.onActivityCreated, which puts the fragment's view
        // into the dialog; requesting a feature after content is set throws.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        if (window == null) {
            return;
        }

        // A transparent window background means only the layout's own shapes show, and a dim of
        // 0.79 darkens the screen behind the dialog.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setDimAmount(0.79f);

        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp != null) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // init runs last so the window is styled and mRootView already exists when the views are
        // bound.
        init();
    }

    public static TabRandomRewardDialog newInstance(TabRandomBean rewardBean) {
        TabRandomRewardDialog dialog = new TabRandomRewardDialog();
        // The bean is held only in a field, not in the fragment arguments.
        dialog.mTabRandomBean = rewardBean;
        return dialog;
    }

    private AdCustomMaterialView adCustomMaterialView;
    private EmbededAdPresenter embededAdPresenter;
    /**
     * The material currently on screen; a newly fetched one destroys it first.
     */
    IEmbeddedMaterial mMaterial;
    AdContainer mAdContainer;

    private TextView mRewardHintView;
    private TabRandomBean mTabRandomBean;
    Context mContext;
    private View mRootView;

    /**
     * The layout inflated by onCreateView; a subclass can override it.
     */
    protected int getLayout() {
        return R.layout.dialog_tab_random_reward;
    }

    protected void initView(View view, Bundle savedInstanceState) {

        LottieAnimationView lottie_animation_view = view.findViewById(R.id.lottie_animation_view);
        // This starts in onViewCreated, before init, so the animation plays even when init then
        // dismisses for lack of a bean.
        LottieAnimUtils.startLottieAnim(lottie_animation_view, "lottie/tab_boom", true);
    }

    /**
     * Bound to txt_reward_hint and txt_reward respectively in init.
     */
    private TextView mTotalRewardView, mCurrentRewardView;

    /**
     * Binds the texts from mTabRandomBean and starts the ad request.
     */
    protected void init() {
        // The bean is set only by newInstance, so a dialog recreated by the system has none and
        // closes.
        if (mTabRandomBean == null) {
            dismissAllowingStateLoss();
            return;
        }
        mTotalRewardView = mRootView.findViewById(R.id.txt_reward_hint);
        mCurrentRewardView = mRootView.findViewById(R.id.txt_reward);
        mRewardHintView = mRootView.findViewById(R.id.txt_piece_hint);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(TabRandomRewardDialog.this));
        mAdContainer = mRootView.findViewById(R.id.ad_view_container);

        // With count 5 the text ends in "*5"; %d needs an integer value.
        mCurrentRewardView.setText(String.format("万能碎片奖励*%d", mTabRandomBean.count));
        // With totalSuperChips 2500 this shows "2500≈".
        mTotalRewardView.setText(String.format("%d≈", mTabRandomBean.totalSuperChips));
        // Float division turns 2500 into "25.0" and 250 into "2.5".
        mRewardHintView.setText("" + mTabRandomBean.totalSuperChips / 100f);
        // Needs mAdContainer, which is looked up a few lines earlier.
        initSteamAd();

        // 布局完成后播放音效并振动
        mAdContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every relayout, so the listener removes itself first and
                // the sound and vibration happen once.
                mAdContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                SoundManager.getSoundManager(getContext()).playShort(23);
                Context context = getContext();
                // Requesting a permission needs an Activity, so a non-Activity context gets the
                // sound but no vibration at all.
                if (context instanceof Activity) {
                    // When granted, it vibrates for 150 ms. Otherwise it only asks, with request
                    // code 1, and nothing vibrates on this showing.
                    if (com.luck.picture.lib.permissions.PermissionChecker.checkSelfPermission(getContext(), "android.permission.VIBRATE")) {
                        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(150);
                    } else {
                        com.luck.picture.lib.permissions.PermissionChecker.requestPermissions((Activity) context, new String[]{"android.permission.VIBRATE"}, 1);
                    }
                }
            }
        });
    }

    private void initSteamAd() {
        // When ads are off the container is hidden and no view or presenter is created.
        if (!PixelPaintExpEntry.shouldShowAd()) {
            mAdContainer.setVisibility(View.GONE);
            return;
        }
        // Both are created on first use and reused on later calls.
        if (adCustomMaterialView == null) {
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_bbase_holder_ten_piece_result_dialog);
        }
        if (embededAdPresenter == null) {
            embededAdPresenter = new EmbededAdPresenter(Constants.AD_TAB_BOOM_INFO_TU);
        }

        requestStreamAd();
    }

    private void requestStreamAd() {
        // The presenter fills mAdContainer using adCustomMaterialView, and the listener below
        // reacts to the result.
        embededAdPresenter.showEmbededAd(mAdContainer, adCustomMaterialView, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {
                // The old material is destroyed even when the new one is then rejected, so at most
                // one is held.
                if (mMaterial != null) {
                    mMaterial.destroy();
                    mMaterial = null;
                }
                // A non-embedded material, or a fragment no longer attached, leaves the container
                // as it was.
                if (!(iMaterial instanceof IEmbeddedMaterial) || getContext() == null) {
                    return;
                }
                mAdContainer.setVisibility(View.VISIBLE);
                mMaterial = (IEmbeddedMaterial) iMaterial;
                ImageView ad_image = mAdContainer.findViewById(R.id.ad_image);

                // The banner loads at high priority with corners rounded by 4.
                Glide.with(mContext)
                        .load(mMaterial.getBannerUrl())
                        .transform(new GlideRoundTransform(getContext(), 4))
                        .priority(Priority.HIGH)
                        .into(ad_image);

                //=== 闪烁动图 ===
                ImageView ad_lottie = mAdContainer.findViewById(R.id.ad_lottie);
                // A GIF drawable plays over the ad.
                Glide.with(mContext).asGif().load(R.drawable.guanggaoshanshuo).into(ad_lottie);

                if (PixelPaintExpEntry.shouldShowStreamAdClose()) {
                    mAdContainer.findViewById(R.id.ad_close).setVisibility(View.VISIBLE);
                    // This close button hides only the ad container; the dialog stays open.
                    mAdContainer.findViewById(R.id.ad_close).setOnClickListener(view -> mAdContainer.setVisibility(View.GONE));
                } else {
                    mAdContainer.findViewById(R.id.ad_close).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFetchAdFailed() {
                // A failed fetch hides the container, so the dialog shows no empty ad space.
                mAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdDisable() {
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
