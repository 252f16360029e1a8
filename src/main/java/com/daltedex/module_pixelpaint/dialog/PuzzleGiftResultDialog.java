/*
 * Shows the non-cancelable follow-up screen after a gift is claimed, can load an embedded stream
 * ad, and tells its caller when it closes. onViewCreated binds both buttons and starts the ad, and
 * onActivityCreated styles the window and records a show stat. onDismiss releases the ad presenter
 * and then calls the listener set through setOnDismissListener. Both buttons just play a click
 * sound and dismiss, so either one ends in that listener.
 */
package com.daltedex.module_pixelpaint.dialog;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

public class PuzzleGiftResultDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView ivGet;
    private ImageView ivClose;
    AdContainer mAdContainer;

    public static PuzzleGiftResultDialog newInstance() {
        final PuzzleGiftResultDialog instance = new PuzzleGiftResultDialog();
        return instance;
    }

    ImageView mIvAd;

    IEmbeddedMaterial mMaterial;

    /**
     * The caller sets this before showing the dialog; PuzzleGiftDialog uses it to post
     * AddPropEvent. When it is null, dismissal notifies nobody.
     */
    private DialogInterface.OnDismissListener mDismissListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close this screen, so the player leaves through
        // one of the two buttons.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_puzzle_gift_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        ivGet = view.findViewById(R.id.iv_get);
        ivGet.setOnClickListener(this);
        initSteamAd(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The window feature is requested before super.onActivityCreated for the same reason as in
        // the gift dialog: the content view is set inside that call.
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims slightly less than the gift dialog's 0.8.
        window.setDimAmount(0.79f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Recorded only when a window exists, because the method returns early otherwise.
        StatRecorder.recordEvent("path_puzzle", "puzzle_gift_result_dialog_show");
    }

    /**
     * Looks up the container on first use rather than in onViewCreated. With ads disabled the
     * container is hidden and no presenter is created, which is why onDismiss null-checks it.
     */
    private void initSteamAd(View view) {
        if (mAdContainer == null) {
            mAdContainer = view.findViewById(R.id.ad_view_container);

        }
        if (!PixelPaintExpEntry.shouldShowAd()) {
            mAdContainer.setVisibility(View.GONE);
            return;
        }
        if (adCustomMaterialView == null) {
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_bbase_holder_gift_result_dialog);
        }
        if (embededAdPresenter == null) {
            embededAdPresenter = new EmbededAdPresenter(Constants.TU_GIFT_RESULT_STREAM);
        }
        requestStreamAd();
    }

    private EmbededAdPresenter embededAdPresenter;
    private AdCustomMaterialView adCustomMaterialView;

    private void requestStreamAd() {
        // Same handling as the gift dialog's stream ad, but with this screen's placement and ad
        // layout.
        embededAdPresenter.showEmbededAd(mAdContainer, adCustomMaterialView, new IAdListener() {
            @Override
            public void onFetchAdFailed() {
            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {
                // Destroys any earlier material so only the newest one is held.
                if (mMaterial != null) {
                    mMaterial.destroy();
                    mMaterial = null;
                }
                // Ignores materials that are not embedded, and fetches that arrive once the
                // fragment has no context.
                if (material instanceof IEmbeddedMaterial && getContext() != null) {
                    mAdContainer.setVisibility(View.VISIBLE);
                    mMaterial = (IEmbeddedMaterial) material;
                    mIvAd = mAdContainer.findViewById(R.id.ad_image);
                    Glide.with(getContext())
                            .load(mMaterial.getBannerUrl())
                            .transform(new GlideRoundTransform(getContext(), 4))
                            .priority(Priority.HIGH)
                            .into(mIvAd);
                    // The ad close button only hides the container and does not dismiss the
                    // dialog.
                    if (PixelPaintExpEntry.shouldShowStreamAdClose()) {
                        mAdContainer.findViewById(R.id.ad_close).setVisibility(View.VISIBLE);
                        mAdContainer.findViewById(R.id.ad_close).setOnClickListener(view -> {
                            mAdContainer.setVisibility(View.GONE);
                        });
                    } else {
                        mAdContainer.findViewById(R.id.ad_close).setVisibility(View.GONE);

                    }
                }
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
    public void onDismiss(DialogInterface dialog) {
        // The presenter is destroyed before the caller's listener runs, and the same dialog
        // argument is passed through to it.
        super.onDismiss(dialog);
        if (embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
        }
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons do the same thing: click sound, then dismiss. Unlike the gift dialog,
        // neither records a stat.
        if (v == ivClose) {
            SoundManager.getSoundManager(getContext()).playClickSound();
            dismissAllowingStateLoss();
        } else if (v == ivGet) {
            SoundManager.getSoundManager(getContext()).playClickSound();
            dismissAllowingStateLoss();
        }
    }

    /**
     * Only takes effect if called before the dialog is dismissed; a later call is not applied to a
     * past dismissal.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
    }
}
