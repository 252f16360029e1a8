/*
 * Shows a coupon-center task row backed by an embedded ad and makes its action button click the ad
 * on the user's behalf. `bind` fills in the texts, starts two Lottie animations and calls
 * `requestTaskAd`. `requestTaskAd` lazily builds one presenter and one material view and asks the
 * presenter to render an ad into the container. The success callback keeps the new material and
 * the ad's wrapper view, which the button then clicks; an ad click is logged and flags a hosting
 * CouponCenterActivity for refresh. `onDestroy` releases the material and the presenter, and
 * nothing inside the view calls it.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.game.baseutil.withdraw.CouponCenterActivity;
import com.game.baseutil.withdraw.model.CouponCenterDataBean;
import com.game.baseutil.withdraw.model.CouponCenterTaskInfoBean;
import com.game.idiomhero.util.LottieHelper;
import com.game.matrix_crazygame.R;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

public class TaskDownloadView extends ConstraintLayout {

    private AdContainer taskAdContainer;
    private EmbededAdPresenter taskAdPresenter;
    private AdCustomMaterialView taskMaterialView;
    private IEmbeddedMaterial taskMaterial;
    /**
     * Stays null until an embedded ad has loaded; it is then looked up inside the ad container,
     * not in this row's own layout.
     */
    FrameLayout mNagaAdWrapper;

    public TaskDownloadView(Context context) {
        this(context, null);
    }

    public TaskDownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_task_download, this);
    }

    public void bind(CouponCenterDataBean data, CouponCenterTaskInfoBean taskInfoBean, int position) {
        if (taskInfoBean == null) {
            return;
        }

        TextView btnAction = findViewById(R.id.tv_action);
        // The tap is forwarded via performClick to the ad wrapper, so the ad handles it. Before
        // any ad has loaded, the button does nothing.
        btnAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNagaAdWrapper != null) {
                    mNagaAdWrapper.performClick();
                }
            }
        });

        View divider = findViewById(R.id.divider);
        // This row always hides its divider, whatever its position.
        divider.setVisibility(INVISIBLE);
        TextView tvTitle = findViewById(com.daltedex.permission.R.id.tv_title);
        TextView tvSubTitle = findViewById(R.id.tv_title_sub);
        TextView tvTag = findViewById(com.daltedex.permission.R.id.tv_tag);
        // Concatenating an empty string converts the field to text, so a null title or subtitle
        // appears as the word null.
        tvTitle.setText(taskInfoBean.title + "");
        tvSubTitle.setText(taskInfoBean.subTitle + "");
        // For example, a couponNum of 5 is shown as "5+".
        tvTag.setText(String.format("%d+", taskInfoBean.couponNum));

        taskAdContainer = findViewById(R.id.task_ad_container);

        LottieAnimationView lottie1 = findViewById(R.id.lottie_view);
        LottieHelper.playAnimation(lottie1, "lottie_animations/hot_json", true);
        LottieAnimationView lottie2 = findViewById(R.id.lottie_bg);
        LottieHelper.playAnimation(lottie2, "lottie_animations/naga_task_item_bg_json", true);

        // Every bind triggers a new ad request, reusing the presenter and material view created on
        // the first call.
        requestTaskAd();
    }

    private void requestTaskAd() {
        // These two are created once and reused until onDestroy clears the presenter.
        if (taskAdPresenter == null) {
            taskAdPresenter = new EmbededAdPresenter(AdsConstant.AD_NAGA_TASK_TU);
        }

        if (taskMaterialView == null) {
            taskMaterialView = new AdCustomMaterialView(R.layout.ad_bbase_naga_task);
        }

        taskAdPresenter.showEmbededAd(taskAdContainer, taskMaterialView, new IAdListener() {
            @Override
            public void onAdDisable() {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onAdClick() {

                // The click is logged first, then the host is flagged for refresh; the flag is set
                // only when the context is a CouponCenterActivity.
                StatRec.record("path_coupon_center", "naga_app_click");
                TaskDownloadView.this.setNeedRefresh();
            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {

                // Results that arrive after the activity has died are dropped without touching any
                // views.
                if (!ContextUtil.activityIsAlive(getContext())) {
                    return;
                }

                // The previous material is released before the new one is stored, so at most one
                // material is held at a time.
                if (taskMaterial != null) {
                    taskMaterial.destroy();
                    taskMaterial = null;
                }


                // Only embedded materials are kept. Other material types leave taskMaterial null
                // because the old one was already released above.
                if (material instanceof IEmbeddedMaterial) {
                    mNagaAdWrapper = taskAdContainer.findViewById(R.id.ad_wrapper);
                    taskMaterial = (IEmbeddedMaterial) material;
                }
            }
        });
    }

    private void setNeedRefresh(){
        if (getContext() instanceof CouponCenterActivity) {
            ((CouponCenterActivity) getContext()).setNeedRefresh(true);
        }
    }

    public void onDestroy() {
        // The material is released before the presenter that produced it.
        if (taskMaterial != null) {
            taskMaterial.destroy();
            taskMaterial = null;
        }

        if (taskAdPresenter != null) {
            taskAdPresenter.onDestroy();
            taskAdPresenter = null;
        }
    }
}
