package com.daltedex.business.config;

import android.content.Context;

import com.daltedex.business.bbase;
import com.daltedex.business.func.noah.usage.UsageDataCollector;
import com.daltedex.tark.privacy.IRegionURL;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the application tells the business library about itself, and where the user's privacy
 * choice on usage collection takes effect.
 */
public class BBaseConfig {
    private final Context mContext;

    public BBaseConfig(Context context) {
        // Keeps the application context, so holding this object for the life of the process keeps
        // no activity alive.
        mContext = context.getApplicationContext();
    }

    /** The app sells no membership. */
    public boolean isVip() {
        return false;
    }

    /** The app has no risk-control function to switch. */
    public boolean riskSwitchControlFunctionEnabled() {
        return false;
    }

    /** The mediation configuration of each ad space, from the app's assets. */
    public HashMap<Integer, String> getBackupMediationConfigs() {
        // On a read or parse failure the map comes back empty, not null.
        HashMap<Integer, String> configs = new HashMap<>();
        try (InputStream in = mContext.getAssets().open("mediation_backup_config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The asset is one JSON object keyed by space id, and each value is kept as its JSON
            // text: {"12": {...}} gives 12 → "{...}".
            JSONObject spaces = new JSONObject(out.toString("UTF-8"));
            for (Iterator<String> it = spaces.keys(); it.hasNext(); ) {
                String space = it.next();
                configs.put(Integer.parseInt(space), spaces.get(space).toString());
            }
        } catch (IOException | JSONException e) {
            bbase.loge("backup mediation configs: " + e);
        }
        return configs;
    }

    public HashMap<Integer, String> getBackupFunctionConfigs() {
        return new HashMap<>();
    }

    /** Diversions to trigger as soon as the experiment client starts, beyond the configured ones. */
    public List<String> getEzalterAsapDiversions() {
        return new ArrayList<>();
    }

    public void allowPersonalizedUsageCollect(boolean allow) {
        // Where the user's privacy choice takes effect: false turns usage logging off through
        // UsageDataCollector.
        UsageDataCollector.setUsageLogEnable(allow);
    }

    public String getFeedBackEmailAddress() {
        // Throws NullPointerException before bbase.init has loaded the account.
        return bbase.account().getFeedbackEmail();
    }

    /** The policy pages are the app's own (see the module's Constants); no region has its own. */
    public IRegionURL getPrivacyPolicyURL() {
        return null;
    }

    public IRegionURL getUserAgreementURL() {
        return null;
    }

    public String getAppName() {
        return mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
    }

    /** Values added to every usage record: none beyond the session and version. */
    public Map<String, Object> getExtraUsageInfo() {
        // Null, not an empty map, means there are no extra values.
        return null;
    }
}
