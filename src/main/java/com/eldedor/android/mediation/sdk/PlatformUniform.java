/*
 * Gives platform adapters the host's values by passing token, OAID, channel code and identifier
 * straight through to the utility, and turns ad clicks, impressions and native creatives into
 * records. Clicks and impressions go to the collector's internal data, starting from the
 * material's space, type, eCPM and placement. An impression also carries the creative from the
 * first platform whose Adm reader recognises the ad object. Native creative texts and URLs go
 * instead to the sampling manager's sampler, so SamplingManager.init must have run before
 * collectNativeResourceSample is called.
 */
package com.eldedor.android.mediation.sdk;

import android.app.Activity;
import android.content.Context;

import com.eldedor.android.mediation.api.IMediationDataCollector;
import com.eldedor.android.mediation.api.IUtility;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.IPlatformUniform;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.RelayActivityManager;
import com.eldedor.android.mediation.tracking.Adm;
import com.eldedor.android.sampling.SamplingManager;

import java.util.Map;

/** What every platform adapter gets from the engine: host values, records and the foreground Activity. */
class PlatformUniform implements IPlatformUniform {
    private final IMediationDataCollector collector;
    private final IUtility utility;
    /**
     * Searched in array order by trackAdExpose; null entries and platforms without an Adm reader
     * are skipped.
     */
    private final IPlatform[] platforms;

    PlatformUniform(IMediationDataCollector collector, IUtility utility, IPlatform[] platforms) {
        this.collector = collector;
        this.utility = utility;
        this.platforms = platforms;
    }

    @Override
    public String getToken() {
        return utility.getToken();
    }

    @Override
    public String getOAID() {
        return utility.getOAID();
    }

    @Override
    public IMediationDataCollector getDataCollector() {
        return collector;
    }

    /** No creative parser is configured. */
    @Override
    public Class<?> getAdmParserClass() {
        return null;
    }

    @Override
    public void trackAdClick(MaterialImpl impl) {
        collector.recordInternalData("ad_click", describe(impl));
    }

    @Override
    public void trackAdExpose(Object ad, MaterialImpl impl) {
        Map<String, Object> data = describe(impl);
        // The first non-null Adm wins and the loop stops, so when two platforms both recognise the
        // ad object, the earlier one in the array supplies the creative fields; if none does, the
        // record carries only the material's description.
        for (IPlatform platform : platforms) {
            Adm adm = platform != null && platform.getAdmUtils() != null ? platform.getAdmUtils().getAdm(ad) : null;
            if (adm != null) {
                // Creative keys overwrite any same-named key already put by describe(impl).
                data.putAll(adm.toMap());
                break;
            }
        }
        collector.recordInternalData("ad_expose", data);
    }

    @Override
    public void collectNativeResourceSample(EmbeddedMaterialImpl impl) {
        Map<String, Object> data = describe(impl);
        // String.valueOf turns a null title or URL into the text "null" rather than leaving the
        // key out.
        data.put("title", String.valueOf(impl.getTitle()));
        data.put("description", String.valueOf(impl.getDescription()));
        data.put("banner", String.valueOf(impl.getBannerUrl()));
        data.put("icon", String.valueOf(impl.getIconUrl()));
        SamplingManager.getInstance().getSampler().sample("native_resource", data);
    }

    @Override
    public String getRecommendChannelCode() {
        return utility.getRecommendChannelCode();
    }

    @Override
    public String getIdentifier(Context context) {
        return utility.getIdentifier(context);
    }

    @Override
    public Activity getActivityContext() {
        return RelayActivityManager.getInstance().getForegroundActivity();
    }

    private static Map<String, Object> describe(MaterialImpl impl) {
        // Every caller puts more keys into the returned map, so this relies on
        // MediationManager.describe returning a mutable map.
        Map<String, Object> data = MediationManager.describe(impl.getMaterialSpace(), impl.getMaterialType(), impl.getEcpm());
        data.put("placement", String.valueOf(impl.getPlacement()));
        return data;
    }
}
