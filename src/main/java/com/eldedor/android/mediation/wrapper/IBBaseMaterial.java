package com.eldedor.android.mediation.wrapper;

/** A popup that requests its material and shows it when its checks allow. */
public interface IBBaseMaterial {
    void checkAndRequestMaterial();

    void requestMaterial();

    boolean isCacheMaterial();

    boolean checkAndShowMaterial();

    /**
     * adSpace is the same kind of id that MaterialCloseListener records as ad_space.
     */
    boolean showMaterial(int adSpace);

    /** Interceptor.CHECK_SHOW_STATUS_SUCCESS when the popup may show, else why not. */
    String isShowable();
}
