/*
 * Shows a full-screen lottery-success dialog that the user cannot cancel. It has a pulsing entry
 * image, a line of text built from the first prize in the lottery result, and an optional embedded
 * ad. The newInstance arguments are read back in onCreate. onViewCreated binds the views, starts
 * the ad request and starts the animation, and onActivityCreated styles the window. A click on the
 * close icon or the entry image dismisses the dialog and reports 0 or 1 to the registered
 * listener. The ad presenter is destroyed by whichever of view destruction or dismissal happens
 * first.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.listener.IDialogCloseListener;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.daltedex.module_pixelpaint.view.lottery.BreatheInterpolator;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

public class LotteryRedPacketSuccessDialog extends com.daltedex.dialer.base.ui.BaseDialogFragment implements View.OnClickListener {
    private ImageView ivClose;
    private ImageView mLotteryView;
    /**
     * Bundle key under which newInstance(String) stores the caller-supplied origin type.
     */
    public static String FROM_TYPE = "from_type";
    public static String TYPE_NEED_SHOW_ANOTHER_AD_WHEN_FULL = "type_need_show_another_ad_when_full";
    /**
     * Set through setOnDismissListener and may stay null, so every call on it is null-checked; it
     * receives 0 for the close icon and 1 for the entry image.
     */
    private IDialogCloseListener mDialogCloseListener;
    private ImageModel mImageModel;
    private ImageView mIvEntryHint;
    /**
     * Created with the instance rather than with the view, so cancelAnimation always has a set to
     * check.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    ImageView adImage;
    private TextView mTvContent;
    private BenefitLotteryResult benefitLotteryResult;

    public static LotteryRedPacketSuccessDialog newInstance() {
        LotteryRedPacketSuccessDialog dialog = new LotteryRedPacketSuccessDialog();
        return dialog;
    }

    public static LotteryRedPacketSuccessDialog newInstance(String fromType) {
        LotteryRedPacketSuccessDialog dialog = new LotteryRedPacketSuccessDialog();
        Bundle args = new Bundle();
        args.putString(FROM_TYPE, fromType);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The two keys used here must match the ones onCreate reads; the other factories leave these
     * values absent, so both fields stay null.
     */
    public static LotteryRedPacketSuccessDialog newInstance(ImageModel imageModel, BenefitLotteryResult benefitLotteryResult) {
        LotteryRedPacketSuccessDialog dialog = new LotteryRedPacketSuccessDialog();
        Bundle args = new Bundle();
        args.putParcelable("imageModel", imageModel);
        args.putParcelable("benefitLotteryResult", benefitLotteryResult);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do nothing, so onClick's two branches are the only ways
        // the user closes the dialog.
        setCancelable(false);
        if (getArguments() != null) {
            mImageModel = getArguments().getParcelable("imageModel");
            benefitLotteryResult = getArguments().getParcelable("benefitLotteryResult");
        }
    }

    Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the Glide request and the activity-alive check in the ad callback, which may
        // run later than this method.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rich_dialog_red_packet_success, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivClose = view.findViewById(R.id.iv_close);
        mLotteryView = view.findViewById(R.id.ic_lottery_entry);
        mIvEntryHint = view.findViewById(R.id.ic_lottery_entry_hint);
        mTvContent = view.findViewById(R.id.tv_content);
        ivClose.setOnClickListener(this);
        mLotteryView.setOnClickListener(this);
        mAdContainer = view.findViewById(R.id.ad_view_container);
        // mAdContainer must already be bound, because initSteamAd either hides it or passes it to
        // the presenter.
        initSteamAd();
        runScaleAnimation(mLotteryView);

        StatRecorder.recordEvent("path_paintlottery2", "key_lottery_success_show");

        mLotteryView.setImageResource(R.drawable.ic_beneift_entry);
        mIvEntryHint.setImageResource(R.drawable.ic_beneift_entry_hint);
        // Any null or empty step falls back to the fixed label; otherwise a first item with title
        // "Gold" and count 3 gives "Gold碎片 * 3".
        mTvContent.setText((benefitLotteryResult == null || benefitLotteryResult.list == null || benefitLotteryResult.list.isEmpty() || benefitLotteryResult.list.get(0) == null) ? "奖品碎片x1" : (benefitLotteryResult.list.get(0).title + "碎片 * " + benefitLotteryResult.list.get(0).count));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to run before super.onActivityCreated, because that call gives the
        // dialog its content view and Android rejects feature requests after content is set.
        final Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        if (dialogWindow == null) {
            return;
        }
        // Full-screen flags, a transparent background and MATCH_PARENT size let the inflated
        // layout cover the whole screen over a dimmed backdrop.
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setDimAmount(0.79f);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the presenter after destroy makes the matching block in onDismiss a no-op, so it
        // is destroyed at most once.
        if (embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
            embededAdPresenter = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon is matched by reference and the entry image by id; each branch dismisses
        // first, then notifies, then records its own stat.
        if (v == this.ivClose) {
            dismissAllowingStateLoss();
            if (mDialogCloseListener != null) {
                mDialogCloseListener.onDialogDismiss(0);
            }
            StatRecorder.recordEvent("path_paintlottery2", "key_lottery_success_close_click");
        } else if (v.getId() == R.id.ic_lottery_entry) {
            dismissAllowingStateLoss();
            if (mDialogCloseListener != null) {
                mDialogCloseListener.onDialogDismiss(1);
            }
            StatRec.record("path_benefit", "lottery_success_benefit_entry_click");
        }
    }

    public void setOnDismissListener(IDialogCloseListener dialogCloseListener) {
        mDialogCloseListener = dialogCloseListener;
    }

    /**
     * 循环呼吸缩放动画
     */
    private void runScaleAnimation(final View view) {
        // Each 800 ms cycle scales from 1.0 up to 1.05 and down to 0.95, and the breathing
        // interpolator shapes the timing. Duration and interpolator set on the AnimatorSet apply
        // to both children, so X and Y stay in step.
        final ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 0.95f);
        final ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 0.95f);
        // INFINITE repeat means the animation only stops through cancelAnimation.
        animatorScaleX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorScaleY.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimatorSet.playTogether(animatorScaleX, animatorScaleY);
        mAnimatorSet.setDuration(800);
        mAnimatorSet.setInterpolator(new BreatheInterpolator());
        mAnimatorSet.start();
    }

    public void cancelAnimation() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The infinite animation would otherwise keep running after the dialog closes.
        cancelAnimation();
        if (embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
            embededAdPresenter = null;
        }
    }

    AdContainer mAdContainer;
    private EmbededAdPresenter embededAdPresenter;
    private AdCustomMaterialView adCustomMaterialView;

    private void initSteamAd() {
        // When ads are off, no presenter is created, so the later destroy checks find null and
        // skip.
        if (!PixelPaintExpEntry.shouldShowAd()) {
            mAdContainer.setVisibility(View.GONE);
            return;
        }
        // Existing instances are reused, so a repeated call does not replace the view holder or
        // the presenter.
        if(adCustomMaterialView == null){
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_bbase_holder_redpacket_suc_dialog);
        }
        if(embededAdPresenter == null){
            embededAdPresenter = new EmbededAdPresenter(Constants.AD_LOTTERY_NATIVE_TU);
        }
        requestStreamAd();
    }

    IEmbeddedMaterial mMaterial;

    /**
     * Needs embededAdPresenter to be non-null, which only initSteamAd guarantees.
     */
    private void requestStreamAd() {
        embededAdPresenter.showEmbededAd(mAdContainer, adCustomMaterialView, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {
                // The previously held material is released before the new result is checked, so at
                // most one material is held even when the new one is not embedded.
                if (mMaterial != null) {
                    mMaterial.destroy();
                    mMaterial = null;
                }
                // The container is shown only when the material is embedded and the host activity
                // is still alive; Glide does not load into a destroyed activity.
                if (iMaterial instanceof IEmbeddedMaterial && ContextUtil.activityIsAlive(mContext)) {
                    mAdContainer.setVisibility(View.VISIBLE);
                    mMaterial = (IEmbeddedMaterial) iMaterial;
                    adImage = mAdContainer.findViewById(R.id.ad_image);
                    Glide.with(mContext)
                            .load(mMaterial.getBannerUrl())
                            .transform(new GlideRoundTransform(getContext(), 4))
                            .priority(Priority.HIGH)
                            .into(adImage);
                    // When the close button is enabled, tapping it only hides the container; the
                    // material stays held until the next fetch replaces it.
                    if (PixelPaintExpEntry.shouldShowStreamAdClose()) {
                        mAdContainer.findViewById(R.id.ad_close).setVisibility(View.VISIBLE);
                        mAdContainer.findViewById(R.id.ad_close).setOnClickListener((view)->{
                            mAdContainer.setVisibility(View.GONE);
                        });
                    } else{
                        mAdContainer.findViewById(R.id.ad_close).setVisibility(View.GONE);
                    }
                }
            }

            // Failure, click and disable events are ignored, so the container keeps whatever
            // visibility the layout or an earlier success gave it.
            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDisable() {

            }
        });
    }
}
