package com.android.utils.carrack.sdk;

import android.os.Build;

import com.android.utils.carrack.api.DataRecorder;
import com.daltedex.usage.UsageRecorder;
import com.game.matrix_crazygame.StringDecoder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class UsageReporter {
    private final static String usageTag = StringDecoder.decode("");
    private final static String riskTag = StringDecoder.decode("");
    private final static String[] allowedTags = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),

    };
    private static HashSet<String> allowedTagSet;


    static {
        allowedTagSet = new HashSet<>();
        allowedTagSet.addAll(Arrays.asList(allowedTags));
    }

    private DataRecorder usageConfig;
    private UsageReporter2 listener;

    public UsageReporter(DataRecorder usageConfig) {
        this.usageConfig = usageConfig;
    }

    public void setListener(UsageReporter2 listener) {
        this.listener = listener;
    }

    public void recordString(String about, String str) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), str);
        recordFiltered(about, params);
    }

    public void recordInt(String about, int value) {

        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), String.valueOf(value));
        recordFiltered(about, params);
    }

    public void recordBoolean(String about, boolean flag) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), String.valueOf(flag));
        recordFiltered(about, params);
    }

    void recordDefault(String about, Map<String, Object> data) {
        upload(about, data, usageTag);
    }

    public void recordFiltered(String about, Map<String, Object> data) {
        if (!allowedTagSet.contains(about)) {
            upload(about, data, riskTag);
        } else {
            upload(about, data, usageTag);
        }
    }

    private void upload(String about, Map<String, Object> data, String usageTag) {
        if (!usageConfig.canUploadInfo()) {
            return;
        }
        try {
            data.put(StringDecoder.decode(""), CarrackSdk.getUsageConfig() != null ? CarrackSdk.getUsageConfig().getVersion() : 0);
            data.put(StringDecoder.decode(""), 713);
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
            data.put(StringDecoder.decode(""), CarrackSdk.launchTime);
            data.put(StringDecoder.decode(""), CarrackSdk.initTime);
            data.put(StringDecoder.decode(""), CarrackSdk.pid);
            data.put(StringDecoder.decode(""), CarrackSdk.startTime);
            data.put(StringDecoder.decode(""), CarrackSdk.sessionKey);
            data.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
            UsageRecorder.record(usageTag, about, data);
            if (listener != null) listener.recordEvent(usageTag, about, data);
        } catch (IllegalArgumentException | IllegalStateException e) {
        }
    }
}
