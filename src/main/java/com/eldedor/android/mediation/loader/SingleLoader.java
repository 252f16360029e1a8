package com.eldedor.android.mediation.loader;

import com.eldedor.android.mediation.core.MaterialCore;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.LoaderConfig;

public final class SingleLoader extends BaseLoader {
    public SingleLoader(LoaderConfig config, LoadImpl loadImpl, String unitId, int platformIndex, String className) {
        super(config, loadImpl, unitId, platformIndex, className);
    }

    @Override
    MaterialCore newMaterialCore(MaterialImpl impl) {
        return new com.eldedor.android.mediation.core.SingleMaterialCore(config, impl, sourceInfo, loadInfo);
    }

    @Override
    public int countValid() {
        // Counts unexpired materials, then clears the expired ones as a side effect of the call.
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
        // Holds at most one material at a time.
        return 1;
    }
}
