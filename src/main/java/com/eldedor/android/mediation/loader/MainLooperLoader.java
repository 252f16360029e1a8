package com.eldedor.android.mediation.loader;

import android.os.Looper;

import com.eldedor.android.mediation.core.MainLooperMaterialCore;
import com.eldedor.android.mediation.core.MaterialCore;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.LoaderConfig;

/**
 * 主线程的加载器
 */
public final class MainLooperLoader extends BaseLoader {
    /**
     * Copied from config.maxCount at construction and never updated.
     */
    private int loadLimit;

    public MainLooperLoader(LoaderConfig config, LoadImpl loadImpl, String unitId, int platformIndex, String className) {
        super(config, loadImpl, unitId, platformIndex, className);
        loadLimit = config.maxCount;
    }

    @Override
    MaterialCore newMaterialCore(MaterialImpl impl) {
        return new MainLooperMaterialCore(config, impl,sourceInfo, loadInfo);
    }

    @Override
    Looper provideLooper() {
        // Load callbacks run on the main thread, so work done in them must not block.
        return Looper.getMainLooper();
    }

    @Override
    public int getCapacity() {
        return loadLimit;
    }

    @Override
    public int countValid(){
        // Counting unexpired items before clearing keeps the returned count equal to the items
        // that remain.
        int count = 0;
        for(MaterialCore item: materials){
            if(!item.isExpired()){
                ++count;
            }
        }
        clearExpired();
        return count;
    }
}
