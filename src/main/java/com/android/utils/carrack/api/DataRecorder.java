package com.android.utils.carrack.api;

import android.app.NotificationChannel;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** What the host app hands to CarrackSdk: identity, servers, usage recording and the backup configurations. */
public interface DataRecorder {
    boolean debugMode();

    String getServerRegion();

    String getServerUrl();

    String getDVCServerUrl();

    /**
     * ConfigCallback hands the token, OAID, identifier and recommend channel code to the
     * mediation's platforms unchanged.
     */
    String getToken();

    String getAppId();

    int getVersion();

    String getChannelCode();

    String getRecommendChannelCode();

    boolean canUploadInfo();

    boolean tkOn();

    String getInputType();

    String getEditorPackageName();

    boolean foregroundAppSense();

    String getForegroundApp();

    void initializeUsage(Context context);

    void recordData(String category, String json);

    void recordData(String category, int usageTimes);

    void recordData(String category, boolean debug);

    void recordData(String category, Map<String, Object> values);

    /**
     * RainbowUsageListener calls this for every rainbow ad event, before the SDK makes its own
     * filtered record.
     */
    void recordRainbowData(String category, Map<String, Object> values);

    /** Mediation configuration per space id, as JSON text. */
    HashMap<Integer, String> getBackupMediationConfigs();

    /** Function configuration per function id, as JSON text. */
    HashMap<Integer, String> getBackupFunctionConfigs();

    NotificationChannel getNotificationChannel();

    String getIdentifier(Context context);

    boolean optionalUsageEnabled();

    boolean riskSwitchControlFunctionEnabled();

    String getOAID();
}
