/*
 * Banner request base that stores the requested size for subclasses; space, placement and loader
 * type go to LoadImpl.
 */
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.StripSize;

/** A banner request of a given size. */
public abstract class StripLoadImpl extends LoadImpl {

    protected final StripSize mStripSize;

    public StripLoadImpl(int space, String placement, StripSize size, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
        this.mStripSize = size;
    }
}
