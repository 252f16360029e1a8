package com.android.utils.carrack.sdk;

import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

class UsageReporter2 {
    private static final String tag = UsageReporter2.class.getSimpleName();

    private static final String category = com.game.matrix_crazygame.StringDecoder.decode("");

    private static final String excludePattern = com.game.matrix_crazygame.StringDecoder.decode("");

    private boolean forceRecord;

    UsageReporter2() {
        CarrackSdk.mediationManager.createEmbeddedSource(3282, 1);
        CarrackSdk.mediationManager.setInternalSpace(3282, true);
    }

    private boolean matchesExcludedPattern() {
        return Pattern.matches(excludePattern, com.game.matrix_crazygame.StringDecoder.decode(""));
    }

    private boolean isSdkEnabled() {
        return CarrackSdk.mediationManager.isFunctionEnabled(3282, true);
    }

    public void recordText(String event, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put(com.game.matrix_crazygame.StringDecoder.decode(""), value);
        recordEvent(category, event, params);
    }

    public void recordNumber(String event, int value) {
        Map<String, Object> params = new HashMap<>();
        params.put(com.game.matrix_crazygame.StringDecoder.decode(""), value);
        recordEvent(category, event, params);
    }

    public void recordFlag(String event, boolean value) {
        Map<String, Object> params = new HashMap<>();
        params.put(com.game.matrix_crazygame.StringDecoder.decode(""), value);
        recordEvent(category, event, params);
    }

    public void recordMap(String event, Map<String, Object> params) {
        recordEvent(category, event, params);
    }

    public void recordInternalMap(String event, Map<String, Object> params) {
        recordEvent(category, event, params);
    }

    // Always records under the fixed category; the categoryID argument is not used
    public void recordEvent(String categoryID, String event, Map<String, Object> args) {
        if (forceRecord || !matchesExcludedPattern()) {
            if (!isSdkEnabled()) {
                return;
            }
            Map<String, Object> params = new HashMap<>(args);
            UsageRecorder.record(category, event, params);
        }
    }
}
