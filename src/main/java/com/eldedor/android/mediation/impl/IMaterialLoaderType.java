package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.StripSize;

/** Makes the platform request that fills one kind of material for a placement. */
public interface IMaterialLoaderType {
    LoadImpl createLoadImpl(int space, String placement, StripSize size);

    /**
     * Names the network that this loader type belongs to.
     */
    IPlatform getPlatform();
}
