/*
 * Shows a non-cancelable gift popup that offers one of two prop kinds at random, can load an
 * embedded stream ad into its ad container, and credits the prop only after a rewarded video
 * closes. onViewCreated picks the prop through showCount and starts the stream ad.
 * onActivityCreated styles the window, builds the reward presenter and starts the close-button
 * countdown. Tapping the get image starts the reward ad; its onAdClose credits three props, opens
 * PuzzleGiftResultDialog and posts an AddPropEvent when that result dialog is dismissed. onDismiss
 * releases whichever ad presenters were created.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.puzzle.bean.AddPropEvent;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.daltedex.module_pixelpaint.util.RandomUtils;
import com.daltedex.module_pixelpaint.util.RxBus;
import com.daltedex.module_pixelpaint.view.HanRoundedTextView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

/**
 * Lifecycle callbacks and ad listeners share state here: showCount decides both the prop shown and
 * the prop credited, and totalNum drives the countdown.
 */
public class PuzzleGiftDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView ivGet;
    private ImageView ivClose;
    private TextView tvShowClose;
    AdContainer mAdContainer;

    public static PuzzleGiftDialog newInstance() {
        final PuzzleGiftDialog instance = new PuzzleGiftDialog();
        return instance;
    }

    ImageView mIvAd;

    IEmbeddedMaterial mMaterial;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel disabled, back presses and outside touches do not close the dialog, so it
        // closes through the close image, the reward flow, or an explicit dismiss.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_puzzle_gift, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView title = view.findViewById(R.id.iv_title);
        ImageLoader.get().drawable(R.drawable.ic_puzzle_gift_title).show(title);
        mAdContainer = view.findViewById(R.id.ad_view_container);

        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        tvShowClose = view.findViewById(R.id.tv_show_close);
        HanRoundedTextView tvTitle = view.findViewById(R.id.tv_title);
        ImageView ivProps1 = view.findViewById(R.id.iv_prop_1);
        HanRoundedTextView tvProps1 = view.findViewById(R.id.tv_prop_1);
        ivGet = view.findViewById(R.id.iv_get);
        ivGet.setOnClickListener(this);

        // The parity of showCount picks the prop. For example, 7 gives 7 % 2 == 1 and the
        // ic_puzzle_gift_show branch, while 4 gives 0 and the hint branch. onAdClose tests the
        // same parity, so the credited prop matches the label shown here.
        showCount = RandomUtils.getInt(0,10);
        if (showCount % 2 == 1) {
            ivProps1.setImageResource(R.drawable.ic_puzzle_gift_show);
            tvProps1.setText("透视道具*3");
            tvTitle.setText("恭喜获得 透视道具*3");
        } else {
            ivProps1.setImageResource(R.drawable.ic_puzzle_gift_hint);
            tvProps1.setText("提示道具*3");
            tvTitle.setText("恭喜获得 提示道具*3");
        }
        // Called after the views are bound because initSteamAd reads mAdContainer.
        initSteamAd();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature has to run before super.onActivityCreated, which gives the dialog its
        // content view; requesting a window feature after content is added throws.
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // Without a window the method stops here, so the reward presenter is never built and the
        // countdown never starts; onClick and onDismiss guard against that null presenter.
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.8f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only onAdClose does anything; the other callbacks are empty, so the prop is credited
        // when the reward ad closes and nothing in this listener depends on onReward or
        // onVideoComplete.
        rewardAdPresenter = new RewardAdPresenter(getContext(), Constants.TU_GIFT_GET, new IRewardPopListener() {
            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward(List<Object> list) {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onAdClose(List<Object> list) {
                // Credits three props of a type chosen by the same parity as the label: showCount
                // 3 gives addAwardProp(8, 3), and showCount 4 gives addAwardProp(9, 3).
                if (showCount % 2 == 1) {
                    // see-through props
                    GamePropsCountHelper.getInstance().addAwardProp(8, 3);
                } else {
                    // hint props
                    GamePropsCountHelper.getInstance().addAwardProp(9, 3);
                }
                // The result dialog reports back through its dismiss listener, which posts
                // AddPropEvent(false) for an odd showCount and AddPropEvent(true) for an even one.
                // Subscribers therefore hear about the new props only after the player closes the
                // result screen.
                PuzzleGiftResultDialog puzzleGiftResultDialog = PuzzleGiftResultDialog.newInstance();
                puzzleGiftResultDialog.setOnDismissListener(
                        (d) -> {
                                if (showCount % 2 == 1) {
                                    RxBus.getIns().post(new AddPropEvent(false));
                                } else {
                                    RxBus.getIns().post(new AddPropEvent(true));
                                }
                        }
                );
                // The result dialog is shown through this fragment's manager while this dialog is
                // still attached, and only then is this one dismissed; dismissAllowingStateLoss
                // does not throw if the state was already saved.
                puzzleGiftResultDialog.show(getFragmentManager(), "result dialog");
                dismissAllowingStateLoss();
            }
        });
        rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), 1));
        countDown();
    }

    /**
     * Starts at 1 but is overwritten in onViewCreated, which runs before onActivityCreated
     * registers the reward listener that reads it.
     */
    int showCount = 1;

    private boolean isAddHintProp = false;

    /**
     * When ads are disabled, the container is hidden and no presenter or material view is created,
     * which is why onDismiss null-checks embededAdPresenter. Otherwise both are created once and
     * reused on a repeat call.
     */
    private void initSteamAd() {
        if (!PixelPaintExpEntry.shouldShowAd()) {
            mAdContainer.setVisibility(View.GONE);
            return;
        }
        if (adCustomMaterialView == null) {
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_bbase_holder_question_dialog);
        }
        if (embededAdPresenter == null) {
            embededAdPresenter = new EmbededAdPresenter(Constants.TU_GIFT_STREAM);
        }

        requestStreamAd();

    }

    private RewardAdPresenter rewardAdPresenter;

    private EmbededAdPresenter embededAdPresenter;
    private AdCustomMaterialView adCustomMaterialView;

    /**
     * The presenter fills mAdContainer through adCustomMaterialView; this listener only adjusts
     * the container once a material arrives, and ignores failures.
     */
    private void requestStreamAd() {
        embededAdPresenter.showEmbededAd(mAdContainer, adCustomMaterialView, new IAdListener() {

            @Override
            public void onFetchAdFailed() {
            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {
                // Destroys the material from any earlier fetch before keeping the new one, so at
                // most one material is held at a time.
                if (mMaterial != null) {
                    mMaterial.destroy();
                    mMaterial = null;
                }
                // Skips materials that are not embedded, and fetches that arrive after the
                // fragment has lost its context, because Glide.with needs a context; in those
                // cases the container keeps its current visibility.
                if (material instanceof IEmbeddedMaterial && getContext() != null) {
                    mAdContainer.setVisibility(View.VISIBLE);
                    mMaterial = (IEmbeddedMaterial) material;
                    mIvAd = mAdContainer.findViewById(R.id.ad_image);
                    // Loads the banner into the ad_image view inside the inflated ad layout, with
                    // corners rounded by GlideRoundTransform.
                    Glide.with(getContext())
                            .load(mMaterial.getBannerUrl())
                            .transform(new GlideRoundTransform(getContext(), 4))
                            .priority(Priority.HIGH)
                            .into(mIvAd);
                    // The close button only hides the container; the material stays held until a
                    // later fetch replaces it.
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



    /************************* 播放视频 **************************/
    @Override
    public void onClick(View v) {
        // Close records a stat and dismisses with no reward. Get only starts the reward ad; the
        // reward is credited in the listener's onAdClose.
        if (v == ivClose) {
            SoundManager.getSoundManager(getContext()).playClickSound();
            StatRecorder.recordEvent("path_puzzle", "puzzle_gift_dialog_click_close");
            dismissAllowingStateLoss();
        } else if (v == ivGet) {
            StatRecorder.recordEvent("path_puzzle", "puzzle_gift_dialog_click_get");
            SoundManager.getSoundManager(getContext()).playClickSound();
            // The presenter is null when onActivityCreated returned early for lack of a window,
            // and then a get tap only plays the sound and records the stat.
            if (rewardAdPresenter != null) {
                rewardAdPresenter.startRewardAD(null);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every way out, including the reward flow's dismissAllowingStateLoss, and
        // releases only the presenters that were actually created.
        super.onDismiss(dialog);
        if (embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
        }
        if (rewardAdPresenter != null) {
            rewardAdPresenter.onDestroy();
        }
    }

    // Counts down once per second before revealing the close button.
    private void countDown() {
        // Trace with totalNum 3: after 1 s the label reads 2s, then 1s, then 0s. The next call
        // sees 0, shows ivClose and hides the label, about three seconds in all.
        if (totalNum <= 0) {
            ivClose.setVisibility(View.VISIBLE);
            tvShowClose.setVisibility(View.GONE);
        } else {
            tvShowClose.postDelayed(() -> {
                totalNum--;
                tvShowClose.setText(String.format("%s",totalNum + "s"));
                countDown();
            },1000);
        }

    }

    /**
     * Seconds left before the close image appears; countDown decrements it and never resets it.
     */
    private int totalNum = 3;

}
