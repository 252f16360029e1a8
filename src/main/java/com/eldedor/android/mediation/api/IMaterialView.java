/*
 * A view filled from an IEmbeddedMaterial through setMaterial(), which returns a boolean. It is
 * styled by an IMaterialViewStyle and shimmer parameters.
 */
package com.eldedor.android.mediation.api;

import android.view.View;

public interface IMaterialView {
    boolean setMaterial(IEmbeddedMaterial iEmbeddedMaterial, String s);
    void setMaterialViewStyle(IMaterialViewStyle iMaterialViewStyle);
    View getView();
    void setRootViewCached(boolean b);
    void setShimmerParam(IShimmerParam iShimmerParam);
}
