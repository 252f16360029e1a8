package com.eldedor.android.mediation.impl.naga;

import com.eldedor.android.mediation.impl.BaseMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;

/** A naga loader type: the naga request for one kind of material. */
abstract class NGBasePlatform extends BaseMaterialLoaderType {
    /**
     * kind is passed through unchanged. NagaLoaderFactory gives each material kind its own value.
     */
    NGBasePlatform(IPlatform platform, String spName, int kind) {
        super(platform, spName, kind);
    }
}
