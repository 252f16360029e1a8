/*
 * Shows one puzzle question and its answer in a dialog, with an embedded ad when
 * PixelPaintExpEntry.shouldShowAd allows one. getInstance stores the question and image model
 * directly on the instance, initView wires the close button, and init fills in the texts and
 * starts the ad. Showing and closing the dialog are reported to StatRec, with the image name in
 * the event key and the place id and level as parameters. A failed ad fetch hides the container
 * and is retried up to three times while the activity is alive.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.CommonDialog;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.puzzle.bean.QuestionBean;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.daltedex.module_pixelpaint.util.Util;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

public class PuzzleQuestionDialog extends CommonDialog {

    private TextView mTitleTv;
    private TextView mContentTv;
    /**
     * Set only by getInstance and not stored in the arguments bundle.
     */
    private QuestionBean mQuestionBean;
    private ImageModel mImageModel;

    AdContainer mAdContainer;
    ImageView mIvAd;

    /**
     * Counts retries after failed fetches; it is never reset, so the limit holds for the dialog's
     * whole life.
     */
    int mAdFetchTimes;
    /**
     * The material currently shown, destroyed and replaced when a new fetch succeeds.
     */
    IEmbeddedMaterial mMaterial;

    private AdCustomMaterialView adCustomMaterialView;
    private EmbededAdPresenter embededAdPresenter;

    public static PuzzleQuestionDialog getInstance(QuestionBean questionBean, ImageModel imageModel) {
        PuzzleQuestionDialog instance = new PuzzleQuestionDialog();
        instance.mQuestionBean = questionBean;
        instance.mImageModel = imageModel;
        return instance;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_layout_puzzle_question;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        mAdContainer = contentView.findViewById(R.id.ad_view_container);
        ImageView closeIv = contentView.findViewById(R.id.close_iv);
        mTitleTv = contentView.findViewById(R.id.tv_title);
        mContentTv = contentView.findViewById(R.id.tv_content);
        // Lets a long answer scroll inside the TextView.
        mContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        closeIv.setOnClickListener(v -> {
            // The model is optional; without it the dialog still closes but records no event.
            if (mImageModel != null) {
                StatRec.record("path_puzzle", "puzzle_question_dialog_click_" + mImageModel.name,
                        new Pair<>("place_id", mImageModel.realId),
                        new Pair<>("hard_level", mImageModel.level));
            }
            dismissAllowingStateLoss();
        });
    }

    @Override
    protected void init() {

        // The question is set only by getInstance, so a dialog recreated by the system has none
        // and closes.
        if (mQuestionBean == null) {
            dismissAllowingStateLoss();
            return;
        }
        // The ad code uses mAdContainer, which initView assigns.
        initSteamAd();

        mTitleTv.setText(mQuestionBean.getQuestion());
        mContentTv.setText(mQuestionBean.getAnswer());
        if (mImageModel != null) {
            StatRec.record("path_puzzle", "puzzle_question_dialog_show_" + mImageModel.name,
                    new Pair<>("place_id", mImageModel.realId),
                    new Pair<>("hard_level", mImageModel.level));
        }
    }

    // The close button is handled by the listener set in initView.
    @Override
    public void onClick(View v) {
    }

    private void initSteamAd() {
        // With ads off, the container is hidden and no presenter is created.
        if (!PixelPaintExpEntry.shouldShowAd()) {
            mAdContainer.setVisibility(View.GONE);
            return;
        }
        // Both objects are created once and then kept, so a later call reuses them.
        if (adCustomMaterialView == null) {
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_bbase_holder_question_dialog);
        }
        if (embededAdPresenter == null) {
            embededAdPresenter = new EmbededAdPresenter(Constants.AD_PUZZLE_QUESTION_TU);
        }
        requestStreamAd();
    }

    final void requestStreamAd() {
        embededAdPresenter.showEmbededAd(mAdContainer, adCustomMaterialView, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
                // Only one material is kept: the previous one is destroyed before the new one is
                // stored.
                if (mMaterial != null) {
                    mMaterial.destroy();
                    mMaterial = null;
                }
                // Other material types leave the container's visibility unchanged.
                if (material instanceof IEmbeddedMaterial) {
                    mAdContainer.setVisibility(View.VISIBLE);
                    mMaterial = (IEmbeddedMaterial) material;
                    mIvAd = mAdContainer.findViewById(R.id.ad_image);
                    Glide.with((Context) mContext).load(mMaterial.getBannerUrl())
                            .transform(new GlideRoundTransform(getContext(), 4))
                            .priority(Priority.HIGH)
                            .into(mIvAd);
                    // The close control only hides the container; the material stays held.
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
                mAdContainer.setVisibility(View.GONE);
                // The request is made before the counter rises. Counts 0, 1 and 2 each trigger a
                // retry, so there is one initial fetch plus at most three retries.
                if (mAdFetchTimes < 3 && Util.activityIsAlive(getContext())) {
                    requestStreamAd();
                    mAdFetchTimes++;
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
    public void onDestroyView() {
        super.onDestroyView();

        // The presenter is null when ads were off or init returned early.
        if(embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
        }
    }
}
