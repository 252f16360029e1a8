package com.eldedor.android.mediation.impl;

/** An interstitial of a platform. */
public abstract class PopupMaterialImpl extends MaterialImpl {

    /**
     * MaterialCore calls this after telling the manager that a popup is showing.
     */
    public abstract boolean showAsPopup();
}
