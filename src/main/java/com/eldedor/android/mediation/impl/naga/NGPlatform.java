/*
 * Registers the Naga SDK as a mediation platform. checkInitConfig must run first, because it
 * stores the appId that initialize later passes to the SDK builder. initialize also publishes the
 * platform uniform and app context in static fields, which the Naga loaders, listeners and
 * materials read directly. The two static helpers build the JSON media-extra string:
 * buildMediaExtra serves slot requests, and applyMediaExtra sets it on an ad that has already
 * loaded.
 */
package com.eldedor.android.mediation.impl.naga;

import android.content.Context;
import android.text.TextUtils;

import com.convergemob.naga.NagaSdk;
import com.convergemob.naga.NagaSdkConfig;
import com.convergemob.naga.ads.Ad;
import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.IPlatformUniform;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NGPlatform implements IPlatform {

    /**
     * Static and set only by initialize. Other Naga classes dereference it without a null check,
     * so they must run after initialize.
     */
    static IPlatformUniform uniform;
    /**
     * Always true, so each get*Type method returns a single-element list and getInstallToastHelper
     * returns a new helper.
     */
    static final boolean ENABLED = true;
    private String appId;

    static Context appContext;

    private static String getDeviceId(IPlatformUniform uniform, Context context) throws Exception {
        return uniform.getIdentifier(context);
    }

    @Override
    public boolean checkInitConfig(Context context, JSONObject extra) {
        // Throws IllegalArgumentException for a missing or empty appId rather than returning
        // false. A true return therefore means the config is usable.
        appId = extra.optString(StringDecoder.decode("KRUcMwZE"));
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException(StringDecoder.decode("JgpMAg5HNk8THBQXDAhAT1MyG1IFEGgMAkwCTzUaBgUIOzoBCQtJNhsbAwoXDAIFG380ABwKDS8="));
        }
        return true;
    }

    @Override
    public List<IMaterialLoaderType> getEmbeddedType() {
        List<IMaterialLoaderType> types = new ArrayList<>();
        if (ENABLED) {
            types.add(NagaLoaderFactory.embedded(this));
        }
        return types;
    }

    @Override
    public List<IMaterialLoaderType> getIncentiveType() {
        List<IMaterialLoaderType> types = new ArrayList<>();
        if (ENABLED) {
            types.add(NagaLoaderFactory.incentive(this));
        }
        return types;
    }

    @Override
    public IInstallToastHelper getInstallToastHelper() {
        if (ENABLED) {
            return new NagaInstallToastHelper();
        }
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getPopupType() {
        List<IMaterialLoaderType> types = new ArrayList<>();
        if (ENABLED) {
            types.add(NagaLoaderFactory.popup(this));
        }
        return types;
    }

    @Override
    public List<IMaterialLoaderType> getSplashType() {
        List<IMaterialLoaderType> types = new ArrayList<>();
        if (ENABLED) {
            types.add(NagaLoaderFactory.splash(this));
        }
        return types;
    }

    @Override
    public List<IMaterialLoaderType> getStripType() {
        List<IMaterialLoaderType> types = new ArrayList<>();
        if (ENABLED) {
            types.add(NagaLoaderFactory.strip(this));
        }
        return types;
    }

    @Override
    public IAdmUtils getAdmUtils() {
        return null;
    }

    @Override
    public String getName() {
        return StringDecoder.decode("JgQLDQ==");
    }

    /**
     * Unlike the other loader-type getters, this one and getDrawType return null rather than an
     * empty list.
     */
    @Override
    public List<IMaterialLoaderType> getNotificationType() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getDrawType() {
        return null;
    }

    @Override
    public String getVersion() {
        return NagaSdk.getVersion();
    }

    @Override
    public boolean initialize(Context context, IPlatformUniform ipu) {
        NGPlatform.appContext = context;
        NGPlatform.uniform = ipu;

        NagaSdkConfig.Builder builder = new NagaSdkConfig.Builder()
                .appId(appId);
        // The identifiers are passed as callbacks on ipu rather than as fixed values, so each one
        // is read from the uniform whenever the callback runs.
        builder.deviceId(() -> getDeviceId(ipu, context));
        builder.appChannel(ipu::getRecommendChannelCode);
        builder.token(ipu::getToken);
        builder.oaid(ipu::getOAID);
        // Each SDK event is forwarded to the platform's data collector and sent at once.
        builder.recorder((eventId, eventType, params) -> {
            recordData2(ipu, eventId, eventType, params);
        });
        builder.ezalterProxy(new NagaEzalterProxy(this));

        NagaSdk.init(context, builder.build());

        return true;
    }

    /**
     * send() follows every recordData, so events are not batched here.
     */
    private static void recordData2(IPlatformUniform ipu, String s, String event, Map extra) {
        ipu.getDataCollector().recordData(s, event, extra);
        ipu.getDataCollector().send();
    }

    /**
     * It does nothing for a null ad. The SSP extras are put after the fixed keys, so an extra with
     * the same key overwrites them. If a put throws JSONException, setMediaExtra is skipped and
     * the ad keeps whatever extra it had before.
     */
    protected static void applyMediaExtra(Ad ad, Map<String, Object> sspExtras, int mediationSpace, String searchId) {
        if (ad == null) return;

        JSONObject extra = new JSONObject();
        try {
            extra.put(StringDecoder.decode("PBA="), mediationSpace);
            if (!TextUtils.isEmpty(searchId))
                extra.put(StringDecoder.decode("Ow=="), searchId);
            if (sspExtras != null && !sspExtras.isEmpty()) {
                for (Map.Entry<String, Object> entry : sspExtras.entrySet()) {
                    extra.put(entry.getKey(), entry.getValue());
                }
            }
            ad.setMediaExtra(extra.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as applyMediaExtra, plus the optional group-info object. On JSONException it
     * still returns the fields put so far. For example, space 5 with an empty searchId, no extras
     * and no group info yields JSON with only the space key.
     */
    protected static String buildMediaExtra(int mediationSpace, String searchId, Map<String, Object> sspExtras, JSONObject extraGroupInfo) {
        JSONObject extra = new JSONObject();
        try {
            extra.put(StringDecoder.decode("PBA="), mediationSpace);
            if (!TextUtils.isEmpty(searchId))
                extra.put(StringDecoder.decode("Ow=="), searchId);

            if (sspExtras != null && !sspExtras.isEmpty()) {
                for (Map.Entry<String, Object> entry : sspExtras.entrySet()) {
                    extra.put(entry.getKey(), entry.getValue());
                }
            }

            if (extraGroupInfo != null)
                extra.put(StringDecoder.decode("PBAzDwBOMQYV"), extraGroupInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra.toString();
    }
}
