package com.eldedor.android.mediation.loader;

import com.eldedor.android.mediation.core.MaterialCore;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.LoaderConfig;

/**
 * Loader whose capacity follows the configured maximum count; it adds only the kind of material
 * core it builds.
 */
public class DirectLoader extends BaseLoader {
    public DirectLoader(LoaderConfig config, LoadImpl loadImpl, String unitId, int platformIndex, String className) {
        super(config, loadImpl, unitId, platformIndex, className);
    }

    @Override
    MaterialCore newMaterialCore(MaterialImpl impl) {
        return new com.eldedor.android.mediation.core.DirectMaterialCore(config, impl, sourceInfo, loadInfo);
    }

    @Override
    public int getCapacity() {
        // Capacity is read from config on every call, so a change to maxCount takes effect at
        // once.
        return config.maxCount;
    }
}
