package com.eldedor.android.mediation.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.eldedor.android.mediation.core.MaterialCore;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.LoaderConfig;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.utility.UniqueId;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One placement of a space on one platform: requests materials through its LoadImpl, keeps the
 * filled ones, and tells its source when a request has filled or failed.
 */
public abstract class BaseLoader implements LoadImpl.Listener {

    final LoaderConfig config;
    final LoadImpl loadImpl;
    final String unitId;
    final int platformIndex;
    final String className;
    final List<MaterialCore> materials = new ArrayList<>();

    /**
     * Set by attach. show and the load callbacks use it without a null check, so attach must come
     * first.
     */
    MediationManager.Source sourceInfo;
    /** Time of the request that is filling now. */
    long loadInfo;
    /**
     * Raised once per request that goes out. An answer from the cache does not raise it.
     */
    int loadSession;
    JSONObject materialConfig;
    String loaderTag;
    Map<String, Object> extras;
    double ecpm;

    public BaseLoader(LoaderConfig config, LoadImpl loadImpl, String unitId, int platformIndex, String className) {
        this.config = config;
        this.loadImpl = loadImpl;
        this.unitId = unitId;
        this.platformIndex = platformIndex;
        this.className = className;
        // Unique per loader and copied to each material, so a material can be tied to the loader
        // that filled it.
        this.loaderTag = UniqueId.create();
        // From here on, the LoadImpl reports its results to this loader.
        loadImpl.setListener(this);
    }

    /** Joins the loader to its space; ecpm is the configured price until the platform tells one. */
    public void attach(MediationManager.Source source, JSONObject materialConfig, double ecpm) {
        this.sourceInfo = source;
        this.materialConfig = materialConfig;
        this.ecpm = ecpm;
    }

    abstract MaterialCore newMaterialCore(MaterialImpl impl);

    /** The looper that requests are made on; null for the caller's thread. */
    Looper provideLooper() {
        return null;
    }

    public int getCapacity() {
        return config.maxCount;
    }

    public int countValid() {
        // Expired materials are dropped first, so the count covers only usable ones.
        clearExpired();
        return materials.size();
    }

    public void clearExpired() {
        // Removal goes through the iterator to avoid ConcurrentModificationException. Each dropped
        // material is destroyed after it leaves the list.
        for (Iterator<MaterialCore> it = materials.iterator(); it.hasNext(); ) {
            MaterialCore core = it.next();
            if (core.isExpired()) {
                it.remove();
                core.destroy();
            }
        }
    }

    /**
     * Requests as many materials as the loader lacks; index is the loader's place in its space.
     * With returnWhenNoValid and nothing valid cached, it answers failed without a request.
     */
    public void show(final Context context, int index, boolean returnWhenNoValid) {
        // With maxCount 3 and one valid material, 2 are requested. A full cache reports filled
        // without a request.
        final int missing = getCapacity() - countValid();
        if (missing <= 0) {
            sourceInfo.onLoaderFilled(this);
            return;
        }
        // materials holds only valid ones here, since countValid has just cleared the expired
        // ones.
        if (returnWhenNoValid && materials.isEmpty()) {
            sourceInfo.onLoaderFailed(this);
            return;
        }
        // Session and time are set before the request, so a callback on the same thread already
        // sees them.
        loadSession++;
        loadInfo = System.currentTimeMillis();
        loadImpl.mAdLoadSeq = index;
        loadImpl.setSearchId(getSearchId());
        loadImpl.setMergedLineItemIds(getMergedLineItemIds());
        // missing is captured now, so a posted request asks for the count as of this moment.
        Runnable request = () -> loadImpl.requestMediation(context, missing);
        Looper looper = provideLooper();
        // Runs inline when there is no looper or this is the right one; otherwise it is posted and
        // runs after show returns.
        if (looper == null || looper == Looper.myLooper()) {
            request.run();
        } else {
            new Handler(looper).post(request);
        }
    }

    /** The best cached material whose platform ad is of the given kind, or null. */
    public MaterialCore peek(Class<? extends MaterialImpl> kind) {
        MaterialCore best = null;
        for (MaterialCore core : materials) {
            // Strict greater-than, so on equal ecpm the earlier cached material wins.
            if (kind.isInstance(core.getImpl()) && (best == null || core.getEcpm() > best.getEcpm())) {
                best = core;
            }
        }
        return best;
    }

    public void add(MaterialCore core) {
        // Adds without telling the source of any fill.
        materials.add(core);
    }

    public void remove(MaterialCore core) {
        materials.remove(core);
    }

    boolean addLoadedMaterial(MaterialImpl impl) {
        MaterialCore core = newMaterialCore(impl);
        core.uniqueId = UniqueId.create();
        core.space = getSpace();
        core.platform = getPlatform();
        core.loaderTag = loaderTag;
        core.unitId = unitId;
        core.className = className;
        core.extras = extras;
        // The platform's price is used only when the LoadImpl supports updates and the price is
        // nonzero. Otherwise the loader's ecpm applies, whether configured or last updated.
        core.ecpm = loadImpl.supportEcpmUpdate() && impl.getEcpm() != 0 ? impl.getEcpm() : ecpm;
        core.setSearchId(impl.getSearchId());
        core.setPlatformIndex(platformIndex);
        core.setMaterialConfig(materialConfig);
        materials.add(core);
        // Counts as shown the moment it fills, before the source hears of it.
        if (config.showOnFill) {
            impl.onFilledForCallToAction();
            core.onShown();
        }
        return true;
    }

    @Override
    public void onLoadSucceed(MaterialImpl impl) {
        if (addLoadedMaterial(impl)) {
            sourceInfo.onLoaderFilled(this);
        } else {
            sourceInfo.onLoaderFailed(this);
        }
    }

    @Override
    public void onLoadFailed(int code, String message) {
        // The failure is recorded before the source is told.
        MediationManager.getInstance().recordLoadFailure(this, code, message);
        sourceInfo.onLoaderFailed(this);
    }

    public void onLoadFailed(String message) {
        onLoadFailed(0, message);
    }

    @Override
    public void onEcpmUpdated(double ecpm) {
        // Only materials that fill later take the new price; cached ones keep theirs.
        this.ecpm = ecpm;
    }

    @Override
    public void onEcpmUpdateFailed() {
    }

    @Override
    public void recordErrorCode(String key, int code) {
        MediationManager.getInstance().recordErrorCode(key, code);
    }

    public int getSpace() {
        return loadImpl.mMediationSpace;
    }

    public IPlatform getPlatform() {
        return loadImpl.getLoaderType().getPlatform();
    }

    public String getSearchId() {
        // Null before attach.
        return sourceInfo != null ? sourceInfo.searchId : null;
    }

    /** Line items of header bidding; the backup configuration names none. */
    public String[] getMergedLineItemIds() {
        return null;
    }

    public String getLineItemId() {
        // This loader belongs to no line item.
        return null;
    }
}
