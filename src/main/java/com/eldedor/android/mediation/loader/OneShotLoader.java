package com.eldedor.android.mediation.loader;

import com.eldedor.android.mediation.core.MaterialCore;
import com.eldedor.android.mediation.core.OneShotMaterialCore;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.LoaderConfig;

/**
 * Loader that holds at most one material of the one-shot type.
 */
public final class OneShotLoader extends BaseLoader {
    public OneShotLoader(LoaderConfig config, LoadImpl loadImpl, String unitId, int platformIndex, String className) {
        super(config, loadImpl, unitId, platformIndex, className);
    }

    @Override
    MaterialCore newMaterialCore(MaterialImpl impl) {
        return new OneShotMaterialCore(config, impl, sourceInfo, loadInfo);
    }

    @Override
    public int countValid() {
        // Counts unexpired materials and then clears the expired ones, so a call changes the
        // cache.
        int count = 0;
        for (MaterialCore item : materials) {
            if (!item.isExpired()) {
                ++count;
            }
        }
        clearExpired();
        return count;
    }

    @Override
    public int getCapacity() {
        // Fixed capacity of one, whatever the config says.
        return 1;
    }
}
