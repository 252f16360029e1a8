/*
 * Shows a full-screen, non-cancelable reward dialog for the first prize of a BenefitLotteryResult,
 * with an optional embedded native ad below it. newInstance stores the result in the arguments and
 * onCreate reads it back. onViewCreated binds the views, fills in the text and image, then starts
 * the ad request, and onActivityCreated styles the window and records a show event. Clicks go from
 * onClick through a PieceSuccessClickClosure into onClickBody, which dismisses and reports a code
 * to the registered IDialogCloseListener. The ad presenter and fetched material are kept in
 * fields, and the presenter is released when the view is destroyed or the dialog is dismissed.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.animation.AnimatorSet;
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
import com.bumptech.glide.RequestBuilder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.benefit.model.BenefitRewardPrize;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.listener.IDialogCloseListener;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PieceSuccessDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Static description of onClick's execution, built once by ajc$preClinit and reused on every
     * click to create a fresh JoinPoint.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        ajc$preClinit();
    }

    private ImageView ivClose;
    /**
     * Set through setOnDismissListener and may stay null, so every use checks it first.
     */
    private IDialogCloseListener mDialogCloseListener;
    private ImageView ivPiece;
    /**
     * Read from the arguments in onCreate; it stays null if the dialog was created without
     * newInstance.
     */
    private BenefitLotteryResult benefitLotteryResult;
    private TextView mTvContent;
    private TextView tvTitle;
    private EmbededAdPresenter embededAdPresenter;
    public static String FROM_TYPE = "from_type";
    private AnimatorSet mAnimatorSet;
    /**
     * Kept from onAttach for Glide.with when the ad banner loads.
     */
    Context mContext;
    AdContainer mAdContainer;
    private AdCustomMaterialView adCustomMaterialView;
    /**
     * Latest fetched ad material; it is destroyed before being replaced, so at most one is held at
     * a time.
     */
    IEmbeddedMaterial mMaterial;

    public PieceSuccessDialog() {
        super();
        mAnimatorSet = new AnimatorSet();
    }

    /**
     * Runs from the static initializer, so clickJoinPoint is ready before any instance can receive
     * a click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("PieceSuccessDialog.java", PieceSuccessDialog.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.PieceSuccessDialog", "android.view.View", "v",
                        "", "void"), 157);
    }

    /**
     * Use this instead of the constructor: the result goes into the arguments Bundle, so it
     * survives fragment recreation, under the same key that onCreate reads.
     */
    public static PieceSuccessDialog newInstance(BenefitLotteryResult benefitLotteryResult) {
        PieceSuccessDialog fragment = new PieceSuccessDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable("benefitLotteryResult", benefitLotteryResult);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps can't dismiss the dialog; the close icon's click path
        // does.
        setCancelable(false);
        if (getArguments() != null) {
            benefitLotteryResult = getArguments().getParcelable("benefitLotteryResult");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment installs the view as the dialog
        // content itself.
        return inflater.inflate(R.layout.dialog_piece_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdContainer = view.findViewById(R.id.ad_view_container);
        ivClose = view.findViewById(R.id.iv_close);
        mTvContent = view.findViewById(R.id.tv_content);
        ivPiece = view.findViewById(R.id.ivPiece);
        tvTitle = view.findViewById(R.id.tvTitle);
        ivClose.setOnClickListener(this);

        // Only the first prize is shown; a missing result, a null or empty list, or a null first
        // entry falls back to a generic one-piece text.
        if (benefitLotteryResult != null && benefitLotteryResult.list != null && !benefitLotteryResult.list.isEmpty() && benefitLotteryResult.list.get(0) != null) {
            BenefitRewardPrize reward = benefitLotteryResult.list.get(0);
            // Titles "-1" and "-2" select the two prop items instead of a named piece; for
            // example, title "-1" with count 3 shows the hints image and the hint label followed
            // by "*3".
            if ("-1".equals(reward.title)) {
                ImageLoader.get().drawable(R.drawable.btn_dialog_piece_success_hints).show(ivPiece);
                mTvContent.setText(String.format("%s*%s", "提示道具", reward.count));
                tvTitle.setText("提示道具有助于拼图闯关哦～");
            } else if ("-2".equals(reward.title)) {
                ImageLoader.get().drawable(R.drawable.btn_dialog_piece_success_glass).show(ivPiece);
                mTvContent.setText(String.format("%s*%s", "透视道具", reward.count));
                tvTitle.setText("透视道具有助于拼图闯关哦～");
            } else {
                ImageLoader.get().drawable(R.drawable.btn_dialog_piece_success_piece).show(ivPiece);
                // For title "X" and count 2 the text becomes "X碎片*2", and the title line is
                // cleared.
                mTvContent.setText(String.format("%s碎片*%s", reward.title, reward.count));
                tvTitle.setText("");
            }
        } else {
            ImageLoader.get().drawable(R.drawable.btn_dialog_piece_success_piece).show(ivPiece);
            // tvTitle keeps the text from the layout in this branch.
            mTvContent.setText("奖品碎片*1");
        }
        // Must run after the findViewById calls, because it uses mAdContainer.
        initSteamAd();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        final Window window = getDialog().getWindow();
        if (window != null) {
            // requestFeature has to come before super.onActivityCreated, which sets the dialog's
            // content view; calling it afterwards throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // The styling below needs the window, so a null window also skips the show statistic.
        if (window == null)
            return;
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A transparent background, a 0.79 dim and a match-parent layout let the layout cover the
        // whole screen over a darkened backdrop.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.79f);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        StatRec.record("path_benefit", "piece_success_dialog_show");
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is also released in onDismiss; nulling the field makes whichever runs
        // second do nothing.
        if (embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
            embededAdPresenter = null;
        }
    }

    static final void onClickBody(PieceSuccessDialog dialog, View v, JoinPoint joinPoint) {
        // Dismisses before notifying, passing 0 for the close icon and 1 for the view with id
        // ic_lottery_entry, and ignores other views; dismissAllowingStateLoss avoids the exception
        // a plain dismiss throws after state is saved.
        if (v == dialog.ivClose) {
            dialog.dismissAllowingStateLoss();
            if (dialog.mDialogCloseListener != null) {
                dialog.mDialogCloseListener.onDialogDismiss(0);
            }
        } else if (v.getId() == R.id.ic_lottery_entry) {
            dialog.dismissAllowingStateLoss();
            if (dialog.mDialogCloseListener != null) {
                dialog.mDialogCloseListener.onDialogDismiss(1);
            }
        }

    }

    // Click tracking: the actual handling runs in onClickBody through the tracer aspect.
    @Override
    public void onClick(View v) {
        com.bytedance.applog.b.a.a(v);
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        // The order must match the casts in PieceSuccessClickClosure.run: dialog, view, join
        // point.
        Object[] os = {this, v, joinPoint};
        tracer.a(new PieceSuccessClickClosure(os).linkClosureAndJoinPoint(69648));
    }

    /**
     * Call this before any click; without a listener the dialog still dismisses but reports
     * nothing.
     */
    public void setOnDismissListener(IDialogCloseListener listener) {
        mDialogCloseListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
            embededAdPresenter = null;
        }
    }

    private void initSteamAd() {

        // When ads are off, the container is hidden and no presenter is created, so later cleanup
        // finds the field null.
        if (!PixelPaintExpEntry.shouldShowAd()) {
            mAdContainer.setVisibility(View.GONE);
            return;
        }

        // Created lazily and kept in fields, so a repeated call reuses the material view and the
        // presenter.
        if (adCustomMaterialView == null) {
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_bbase_holder_piece_suc_dialog);
        }

        if (embededAdPresenter == null)
            embededAdPresenter = new EmbededAdPresenter(Constants.AD_PIECE_SUCCESS_NATIVE_TU);
        requestStreamAd();
    }

    private void requestStreamAd() {
        // Requires embededAdPresenter to be set, which initSteamAd guarantees; the callbacks
        // update mAdContainer, which is bound in onViewCreated.
        embededAdPresenter.showEmbededAd(mAdContainer, adCustomMaterialView, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
                // Any previous material is destroyed first, even when the new one is not an
                // IEmbeddedMaterial; in that case the container is left as it is.
                if (mMaterial != null) {
                    mMaterial.destroy();
                    mMaterial = null;
                }
                if (material instanceof IEmbeddedMaterial) {
                    // A null context means the fragment is detached, so nothing is bound.
                    if (getContext() == null) {
                        return;
                    }
                    mAdContainer.setVisibility(View.VISIBLE);
                    mMaterial = (IEmbeddedMaterial) material;
                    final ImageView imageView = mAdContainer.findViewById(R.id.ad_image);
                    RequestBuilder reqBulider = Glide.with(mContext).load(mMaterial.getBannerUrl());
                    // Rounds the banner corners with radius 4 and loads it at high priority into
                    // the ad_image view.
                    reqBulider = (RequestBuilder) reqBulider.transform(new GlideRoundTransform(getContext(),4));
                    reqBulider = (RequestBuilder) reqBulider.priority(Priority.HIGH);
                    reqBulider.into(imageView);
                    // The close button only hides the container; the material stays held until it
                    // is replaced.
                    if (PixelPaintExpEntry.shouldShowStreamAdClose()) {
                        mAdContainer.findViewById(R.id.ad_close).setVisibility(View.VISIBLE);
                        mAdContainer.findViewById(R.id.ad_close).setOnClickListener(v -> {
                            mAdContainer.setVisibility(View.GONE);
                        });
                    } else {
                        mAdContainer.findViewById(R.id.ad_close).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFetchAdFailed() {
                // A failed fetch hides the container, so no empty ad area is left.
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
}
