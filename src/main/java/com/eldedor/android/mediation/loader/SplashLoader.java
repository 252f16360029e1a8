package com.eldedor.android.mediation.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.core.MaterialCore;
import com.eldedor.android.mediation.core.SplashMaterialCore;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.SplashLoadImpl;
import com.eldedor.android.mediation.sdk.LoaderConfig;

import java.lang.ref.WeakReference;

/**
 * Splash loader that does not show from its cache; show requests and displays directly into the
 * bound activity and container.
 */
public class SplashLoader extends BaseLoader {

    private SplashLoadImpl splashImpl;

    private WeakReference<Activity> activityRef = null;
    private WeakReference<ViewGroup> containerRef = null;

    public SplashLoader(LoaderConfig config, LoadImpl loadImpl, String unitId, int platformIndex, String className) {
        super(config, loadImpl, unitId, platformIndex, className);
        splashImpl = (SplashLoadImpl) loadImpl;
    }

    @Override
    public void show(Context context, int index, boolean returnWhenNoValid) {
        // Without ecpm update support, ecpm is reported as 0 before the request.
        if (!splashImpl.supportEcpmUpdate()) {
            onEcpmUpdated(0);
        }
        splashImpl.setSearchId(getSearchId());
        // bindViews must run first; while the references are unset or collected, show fails
        // through onLoadFailed and never requests.
        Activity activity = activityRef!=null ? activityRef.get() : null;
        if (activity == null) {
            onLoadFailed(StringDecoder.decode("KQYYBRlJIxZSHgErHA8ACkQ="));
            return;
        }
        ViewGroup container = containerRef!=null ? containerRef.get() : null;
        if (container == null) {
            onLoadFailed(StringDecoder.decode("KwoCGA5JOQoATBYtBhUPA0Uz"));
            return;
        }
        // Merged line item ids must be set before requestAndShow, because the request reads them.
        splashImpl.setMergedLineItemIds(getMergedLineItemIds());
        splashImpl.requestAndShow(activity, container);
    }

    @Override
    MaterialCore newMaterialCore(MaterialImpl impl) {
        return new SplashMaterialCore(config, impl, sourceInfo, loadInfo);
    }

    @Override
    Looper provideLooper() {
        // Splash callbacks touch views, so they run on the main looper.
        return Looper.getMainLooper();
    }

    public void bindViews(WeakReference<Activity> activity, WeakReference<ViewGroup> container, ISplashListener splashListener) {
        this.activityRef = activity;
        this.containerRef = container;
        splashImpl.setSplashListener(splashListener);

        // 清空已缓存的素材
        materials.clear();
    }

    @Override
    public int getCapacity() {
        // Only one splash is held at a time.
        return 1;
    }
}
