/*
 * Supplies the mediation layer's custom material view from a layout resource. The root is inflated
 * lazily and only once, against the app context. Banner and title views are looked up in that
 * root, while icon, description and call-to-action views are reported as absent with null.
 */
package com.daltedex.module_pixelpaint.commercial.ads.view;

import androidx.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.R;
import com.eldedor.android.mediation.api.ICustomMaterialView;

/**
 * A caller's layout for an embedded ad: ad_image shows the banner (the caller loads it), ad_title
 * the title, ad_close closes it.
 */
public class AdCustomMaterialView implements ICustomMaterialView {
    private final int layoutRes;
    private View root;

    public AdCustomMaterialView(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public View getRootView() {
        if (root == null) {
            // Inflating with a null parent leaves the root unattached until it is added somewhere.
            // Caching keeps every getter on the same view tree.
            root = LayoutInflater.from(BaseUtil.getAppContext()).inflate(layoutRes, null);
        }
        return root;
    }

    @Override
    public View getBannerView() {
        return getRootView().findViewById(R.id.ad_image);
    }

    @Override
    public View getTitleView() {
        return getRootView().findViewById(R.id.ad_title);
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public View getDescriptionView() {
        return null;
    }

    @Override
    public View getCTAView() {
        return null;
    }
}
