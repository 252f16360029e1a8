package com.eldedor.android.mediation.loader;

import android.content.Context;
import android.text.TextUtils;

import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.mediation.core.MaterialCore;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.LineItemRouter;
import com.eldedor.android.mediation.sdk.LoaderConfig;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.utility.UniqueId;

import java.util.Iterator;

/**
 * Loader for list materials; it drops duplicates by title and can route a fill to another line
 * item.
 */
public class ListLoader extends BaseLoader {
    /**
     * Set once from config.maxCount in the constructor, so later config changes do not alter
     * capacity.
     */
    private int loadLimit;
    protected boolean canShow = false;

    public ListLoader(LoaderConfig config, LoadImpl loadImpl, String unitId, int platformIndex, String className) {
        super(config, loadImpl, unitId, platformIndex, className);
        loadLimit = config.maxCount;
    }

    @Override
    boolean addLoadedMaterial(MaterialImpl impl) {
        com.eldedor.android.mediation.core.ListMaterialCore core = new com.eldedor.android.mediation.core.ListMaterialCore(config, impl, sourceInfo, loadInfo);
        core.setMaterialConfig(materialConfig);

        // 标题与已缓存素材重复时丢弃
        String title = core.getTitle();
        // A null title skips the check, so materials without titles are never treated as
        // duplicates.
        if (title != null) {
            for (Iterator<MaterialCore> it = materials.iterator(); it.hasNext(); ) {
                MaterialCore next = it.next();
                // The cast assumes every cached material is a ListMaterialCore; anything else put
                // in materials would throw here.
                String nextTitle = ((com.eldedor.android.mediation.core.ListMaterialCore) next).getTitle();
                if (title.equals(nextTitle)) {
                    // The rejected impl is destroyed here, because nothing else keeps a reference
                    // to it after the false return.
                    impl.destroy();
                    return false;
                }
            }
        }
        if (impl.getSearchId() != null) {
            core.setSearchId(impl.getSearchId());
        }
        core.uniqueId = UniqueId.create();
        core.space = getSpace();
        core.platform = getPlatform();
        core.loaderTag = loaderTag;
        core.unitId = unitId;
        core.className = className;
        core.setPlatformIndex(platformIndex);
        if (extras != null) {
            core.extras = extras;
        }
        // Can-show state is fixed when the material is added; a later setCanShow does not change
        // cores already cached.
        if(canShowNow(MediationManager.sHostContext)){
            core.markCanShow();
        }

        if(MediationManager.getInstance().corpseCollector != null){
            MediationManager.getInstance().corpseCollector.collect(config.placementId, getSpace(), core.getMaterialType(), loadSession, core.getRequestTime());
        }

        String[] ids = getMergedLineItemIds();
        if (ids != null) {
            core.setMergedLineItemIds(TextUtils.join(StringDecoder.decode("ZA=="), ids));
        }
        // Ecpm from the impl is used only when the loader supports updates and the value is
        // nonzero; zero falls back to the loader's ecpm.
        if (loadImpl.supportEcpmUpdate() && impl.getEcpm() != 0) {
            core.ecpm = impl.getEcpm();
        } else {
            core.ecpm = ecpm;
        }
        String lineItemId = impl.getLineItemId();
        // When both line item ids are set and differ, the core goes to the router instead of this
        // cache, so it is not counted here.
        if (!TextUtils.isEmpty(getLineItemId()) && !TextUtils.isEmpty(lineItemId)
                && !TextUtils.equals(getLineItemId(), lineItemId)) {
            LineItemRouter.getInstance().route(config.placementId, getSpace(), lineItemId, core);
        } else {
            materials.add(core);
        }

        // With showOnFill the material is marked as shown as soon as it fills, even when it was
        // routed elsewhere.
        if (config.showOnFill) {
            impl.onFilledForCallToAction();
            core.onShown();
        }
        return true;
    }

    @Override
    MaterialCore newMaterialCore(MaterialImpl impl) {
        return new com.eldedor.android.mediation.core.ListMaterialCore(config, impl, sourceInfo, loadInfo);
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    @Override
    public int getCapacity() {
        return loadLimit;
    }

    /**
     * 可用素材数量
     */
    @Override
    public int countValid(){
        String pName = getPlatform().getName();
        // Only one platform name gives a nonzero count; every other platform always reports 0
        // valid, and its expired items are not cleared.
        if (StringDecoder.decode("KQEBAw1/OQ4GBRIt").equals(pName)) {
            int count = 0;
            for(MaterialCore item: materials) {
                if (!item.isExpired()) {
                    ++count;
                }
            }
            // Expired items are counted out first and then removed, so the returned count matches
            // what remains.
            clearExpired();
            return count;
        }else {
            return 0;
        }
    }

    public boolean canShowNow(Context context){
        // Both the canShow flag and at least one show condition are needed.
        return (canShow && (com.eldedor.android.mediation.utility.ShowConditions.matchesPrimary(context) || com.eldedor.android.mediation.utility.ShowConditions.matchesSecondary(context)));
    }
}
