/*
 * A MaterialCore subclass with no members of its own; its constructor forwards all four arguments
 * to the base class unchanged.
 */
package com.eldedor.android.mediation.core;

import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.LoaderConfig;
import com.eldedor.android.mediation.sdk.MediationManager;

public class ListMaterialCore extends MaterialCore {
    public ListMaterialCore(LoaderConfig config, MaterialImpl impl, MediationManager.Source sourceInfo, long requestTime) {
        super(config, impl, sourceInfo, requestTime);
    }
}
