package com.eldedor.android.mediation.api;

/** Answer to one material request: at least one material is cached, or none could be had. */
public interface LoadMaterialCallBack {
    void onFinished();

    /**
     * The other outcome of the same request: no material could be had.
     */
    void onFailed();
}
