package com.eldedor.android.mediation.api;

/** A filled ad as the host sees it. */
public interface IMaterial {
    /**
     * After destroy, MaterialCore reports the material as expired and will not show it.
     */
    void destroy();

    int getMaterialType();

    void setOnMaterialClickListener(OnMaterialClickListener listener);

    void setOnMaterialCloseListener(OnMaterialCloseListener listener);

    boolean isExpired();
}
