package com.eldedor.android.mediation.api;

import android.view.View;

/** A host layout that an embedded material is bound into; a part it does not have is null. */
public interface ICustomMaterialView {
    View getRootView();

    View getBannerView();

    View getTitleView();

    View getIconView();

    View getDescriptionView();

    /**
     * The call-to-action view, which is null like any other part the layout lacks.
     */
    View getCTAView();
}
