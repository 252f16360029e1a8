package com.daltedex.business.func.carrack;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.utils.carrack.sdk.CarrackSdk;
import com.daltedex.business.R;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.ISSPMedia;

public class BBaseMaterialViewCompatV2 extends BBaseMaterialViewCompat {
    public BBaseMaterialViewCompatV2(Context context) {
        super(context);
    }

    public BBaseMaterialViewCompatV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBaseMaterialViewCompatV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void registerCustomMaterialView(final ICustomMaterialView materialView, IEmbeddedMaterial material) {
        registerCustomMaterialView(materialView, material, 0);
    }

    @Override
    public void registerCustomMaterialView(final ICustomMaterialView materialView, IEmbeddedMaterial material, int mediaStyle) {
        if (materialView == null || material == null) {
            return;
        }

        removeAllViews();
        BBaseCustomViewWrapper wrapper = new BBaseCustomViewWrapper(materialView);
        // 绑定媒体视图容器
        if (wrapper.getBannerView() != null && wrapper.getBannerView() instanceof ViewGroup) {
            ISSPMedia sspMedia = material.getMedia(getContext(), 0);
            if (sspMedia != null) {

                View mediaView = sspMedia.getMediaView();
                if (mediaView != null) {
                    sspMedia.loadMedia();
                    ((ViewGroup) wrapper.getBannerView()).addView(mediaView);
                }
            }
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
