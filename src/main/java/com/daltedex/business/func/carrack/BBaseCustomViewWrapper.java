package com.daltedex.business.func.carrack;

import android.view.View;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.ICustomMaterialView;

/** The host's material view as the business library binds it. */
public class BBaseCustomViewWrapper implements ICustomMaterialView {
    /**
     * Every view getter passes straight through to this view, which must not be null.
     */
    private final ICustomMaterialView view;

    public BBaseCustomViewWrapper(ICustomMaterialView view) {
        this.view = view;
    }

    @Override
    public View getRootView() {
        return view.getRootView();
    }

    @Override
    public View getBannerView() {
        return view.getBannerView();
    }

    @Override
    public View getTitleView() {
        return view.getTitleView();
    }

    @Override
    public View getIconView() {
        return view.getIconView();
    }

    @Override
    public View getDescriptionView() {
        return view.getDescriptionView();
    }

    @Override
    public View getCTAView() {
        return view.getCTAView();
    }

    /** True when the host's layout gives the banner a fixed size, so the ad must keep its ratio. */
    public boolean isBBaseCustomView() {
        return widthHeightRatio() > 0;
    }

    /** Width over height of the banner that the layout fixes, or 0 when it fixes none. */
    public float widthHeightRatio() {
        View banner = getBannerView();
        ViewGroup.LayoutParams params = banner != null ? banner.getLayoutParams() : null;
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so only exact sizes count as
        // fixed.
        if (params == null || params.width <= 0 || params.height <= 0) {
            return 0f;
        }
        // A 320 × 50 banner gives 6.4.
        return (float) params.width / params.height;
    }
}
