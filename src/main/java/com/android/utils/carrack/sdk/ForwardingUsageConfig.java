package com.android.utils.carrack.sdk;

import android.app.NotificationChannel;
import android.content.Context;

import com.android.utils.carrack.api.DataRecorder;

import java.util.HashMap;
import java.util.Map;

public class ForwardingUsageConfig implements DataRecorder {
    private DataRecorder delegate;
    private UsageReporter2 listener;

    public ForwardingUsageConfig(DataRecorder delegate) {
        this.delegate = delegate;
    }

    public void setListener(UsageReporter2 listener) {
        this.listener = listener;
    }

    @Override
    public boolean debugMode() {
        return delegate.debugMode();
    }

    @Override
    public String getServerRegion() {
        return delegate.getServerRegion();
    }

    @Override
    public String getServerUrl() {
        return delegate.getServerUrl();
    }

    @Override
    public String getDVCServerUrl() {
        return delegate.getDVCServerUrl();
    }

    @Override
    public String getToken() {
        return delegate.getToken();
    }

    @Override
    public String getAppId() {
        return delegate.getAppId();
    }

    @Override
    public int getVersion() {
        return delegate.getVersion();
    }

    @Override
    public String getChannelCode() {
        return delegate.getChannelCode();
    }

    @Override
    public String getRecommendChannelCode() {
        return delegate.getRecommendChannelCode();
    }

    @Override
    public boolean canUploadInfo() {
        return delegate.canUploadInfo();
    }

    @Override
    public boolean tkOn() {
        return delegate.tkOn();
    }

    @Override
    public String getInputType() {
        return delegate.getInputType();
    }

    @Override
    public String getEditorPackageName() {
        return delegate.getEditorPackageName();
    }

    @Override
    public boolean foregroundAppSense() {
        return delegate.foregroundAppSense();
    }

    @Override
    public String getForegroundApp() {
        return delegate.getForegroundApp();
    }

    @Override
    public void initializeUsage(Context context) {
        delegate.initializeUsage(context);
    }

    @Override
    public void recordData(String category, String json) {
        delegate.recordData(category, json);
        if (listener != null) listener.recordText(category, json);
    }

    @Override
    public void recordData(String category, int usage_times) {
        delegate.recordData(category, usage_times);
        if (listener != null) listener.recordNumber(category, usage_times);
    }

    @Override
    public void recordData(String category, boolean debug) {
        delegate.recordData(category, debug);
        if (listener != null) listener.recordFlag(category, debug);
    }

    @Override
    public void recordData(String category, Map<String, Object> values) {
        delegate.recordData(category, values);
        if (listener != null) listener.recordMap(category, values);
    }

    @Override
    public void recordRainbowData(String category, Map<String, Object> values) {
        delegate.recordRainbowData(category, values);
        if (listener != null) listener.recordInternalMap(category, values);
    }

    @Override
    public HashMap<Integer, String> getBackupMediationConfigs() {
        return delegate.getBackupMediationConfigs();
    }

    @Override
    public HashMap<Integer, String> getBackupFunctionConfigs() {
        return delegate.getBackupFunctionConfigs();
    }

    @Override
    public NotificationChannel getNotificationChannel() {
        return delegate.getNotificationChannel();
    }

    @Override
    public String getIdentifier(Context context) {
        return delegate.getIdentifier(context);
    }

    @Override
    public boolean optionalUsageEnabled() {
        return delegate.optionalUsageEnabled();
    }

    @Override
    public boolean riskSwitchControlFunctionEnabled() {
        return delegate.riskSwitchControlFunctionEnabled();
    }

    @Override
    public String getOAID() {
        return delegate.getOAID();
    }
}
