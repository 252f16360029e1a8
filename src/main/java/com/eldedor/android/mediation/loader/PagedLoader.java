package com.eldedor.android.mediation.loader;

import android.content.Context;
import android.os.Looper;

import com.eldedor.android.mediation.core.MaterialCore;
import com.eldedor.android.mediation.core.PagedMaterialCore;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.LoaderConfig;

public final class PagedLoader extends BaseLoader {
    private int loadLimit;

    public PagedLoader(LoaderConfig config, LoadImpl loadImpl, String unitId, int platformIndex, String className) {
        super(config, loadImpl, unitId, platformIndex, className);
        // Capacity is read from config.maxCount once, at construction.
        loadLimit = config.maxCount;
    }

    /**
     * Adds nothing to the base behaviour; it only gives a place to override.
     */
    @Override
    public void show(Context context, int index, boolean returnWhenNoValid) {
        super.show(context, index, returnWhenNoValid);
    }

    @Override
    MaterialCore newMaterialCore(MaterialImpl impl) {
        return new PagedMaterialCore(config, impl, sourceInfo, loadInfo);
    }

    @Override
    Looper provideLooper() {
        // Paged materials load and call back on the main looper.
        return Looper.getMainLooper();
    }

    @Override
    public void onLoadFailed(int materialType, String reason) {
        super.onLoadFailed(materialType, reason);
    }

    @Override
    public void onLoadSucceed(MaterialImpl impl) {
        super.onLoadSucceed(impl);
    }

    @Override
    public int getCapacity() {
        return loadLimit;
    }

    @Override
    public int countValid() {
        // Counts unexpired materials, then purges the expired ones, so repeated calls see a
        // shrinking cache.
        int count = 0;
        for (MaterialCore item : materials) {
            if (!item.isExpired()) {
                ++count;
            }
        }
        clearExpired();
        return count;
    }
}
