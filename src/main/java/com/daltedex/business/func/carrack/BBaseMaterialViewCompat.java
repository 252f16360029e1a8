package com.daltedex.business.func.carrack;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.utils.carrack.sdk.CarrackSdk;
import com.daltedex.business.R;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterialMediaView;

public class BBaseMaterialViewCompat extends FrameLayout {
    private MaterialViewBorderDelegate mBorderDelegate;

    public BBaseMaterialViewCompat(Context context) {
        super(context);
    }

    public BBaseMaterialViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBaseMaterialViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaterialViewBorderDelegate getBorderDelegate() {
        if (mBorderDelegate == null) {
            mBorderDelegate = new MaterialViewBorderDelegate();
        }
        return mBorderDelegate;
    }

    public void registerCustomMaterialView(final ICustomMaterialView materialView, IEmbeddedMaterial material) {
        registerCustomMaterialView(materialView, material, 0);
    }

    /**
     * registerCustomMaterialView 方法的扩展，支持调用者指定内容视图区域的渲染方式
     *
     * @param materialView the view to register.
     * @param material     the data.
     * @param mediaStyle   the style applied to the media view.
     */
    public void registerCustomMaterialView(final ICustomMaterialView materialView, IEmbeddedMaterial material, int mediaStyle) {
        if (materialView == null || material == null) {
            return;
        }

        getBorderDelegate().adjustBorder(this, material);

        removeAllViews();
        BBaseCustomViewWrapper wrapper = new BBaseCustomViewWrapper(materialView);
        // 绑定媒体视图容器
        if (wrapper.getBannerView() != null && wrapper.getBannerView() instanceof ViewGroup) {
            getBorderDelegate().adjustBannerBorder(materialView.getBannerView(), material);
            IMaterialMediaView materialMediaView = CarrackSdk.mediation.createMaterialMediaView();
            materialMediaView.setMediaStyle(mediaStyle);
            materialMediaView.setEmbeddedMaterial(material);
            materialMediaView.setFitType(1);
            View view = materialMediaView.getView();
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((ViewGroup) wrapper.getBannerView()).addView(view);
        }

        // 绑定主标题
        if (wrapper.getTitleView() != null && wrapper.getTitleView() instanceof TextView) {
            ((TextView) wrapper.getTitleView()).setText(material.getTitle());
        }
        // 绑定图标
        if (wrapper.getIconView() != null && wrapper.getIconView() instanceof ImageView) {
            if (material.hasIcon()) {
                material.loadIcon((ImageView) wrapper.getIconView());
            } else {
                wrapper.getIconView().setVisibility(GONE);
            }
        }
        //绑定描述
        if (wrapper.getDescriptionView() != null && wrapper.getDescriptionView() instanceof TextView) {
            if (!TextUtils.isEmpty(material.getDescription())) {
                ((TextView) wrapper.getDescriptionView()).setText(material.getDescription());
            } else {
                wrapper.getDescriptionView().setVisibility(GONE);
            }

        }
        // 绑定转化按钮
        if (wrapper.getCTAView() != null && wrapper.getCTAView() instanceof TextView) {
            if (!TextUtils.isEmpty(material.getActionTitle())) {
                ((TextView) wrapper.getCTAView()).setText(material.getActionTitle());
            } else {
                ((TextView) wrapper.getCTAView()).setText(R.string.open_connection);
            }
        }
        View view;
        if (wrapper.isBBaseCustomView()) {
            view = CarrackSdk.mediation.registerCustomMaterialView(wrapper, material, wrapper.widthHeightRatio());
        } else {
            view = CarrackSdk.mediation.registerCustomMaterialView(wrapper, material);
        }
        if (view != null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            addView(view, 0);
        }
        material.onShown();
    }
}
