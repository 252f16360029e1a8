package com.eldedor.android.mediation.impl;

import android.view.View;
import android.view.ViewGroup;

/** A banner that the platform renders itself. */
public abstract class StripMaterialImpl extends MaterialImpl {

    public abstract View getAdView();

    public abstract boolean addStrip(ViewGroup parent);

    public abstract void pause();

    public abstract void resume();

    /** 1 landscape, 2 portrait. */
    public int getImageOrientation() {
        // Landscape unless a subclass says otherwise.
        return 1;
    }
}
