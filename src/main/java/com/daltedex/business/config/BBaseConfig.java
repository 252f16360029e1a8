package com.daltedex.business.config;

import android.content.Context;

import com.daltedex.business.bbase;
import com.daltedex.business.func.noah.usage.UsageDataCollector;
import com.daltedex.tark.privacy.IRegionURL;

import java.util.ArrayList;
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

    /** Backup configurations beyond the ones in the assets: none. */
    public HashMap<Integer, String> getBackupMediationConfigs() {
        return new HashMap<>();
    }

    public HashMap<Integer, String> getBackupFunctionConfigs() {
        return new HashMap<>();
    }

    /** Diversions to trigger as soon as the experiment client starts, beyond the configured ones. */
    public List<String> getEzalterAsapDiversions() {
        return new ArrayList<>();
    }

    public void allowPersonalizedUsageCollect(boolean allow) {
        UsageDataCollector.setUsageLogEnable(allow);
    }

    public String getFeedBackEmailAddress() {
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
        return null;
    }
}
