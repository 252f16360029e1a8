package com.daltedex.business.func.noah.usage;

import android.support.annotation.NonNull;

import com.cloud.autotrack.tracer.AutotrackTracer;
import com.daltedex.business.bbase;
import com.daltedex.business.utils.Utils;
import com.daltedex.smartdialer.usage.UsageAssist;
import com.daltedex.usage.UsageRecorder;
import com.game.matrix_crazygame.StringDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class UsageDataCollector {
    private String mUsageType;
    private static UsageDataCollector sIns;
    // 是否需要记录usage记录
    private static boolean sUsageLogEnable = true;
    // 友盟统计
    private static boolean sUmengRecordEnable = false;

    protected CopyOnWriteArraySet<UsageManager.BBaseUsageRecordListener> mBBaseUsageRecordListeners;

    private UsageDataCollector() {
        init();
    }

    public static void setUsageLogEnable(boolean enable) {
        sUsageLogEnable = enable;
    }

    public static boolean isUsageLogEnable() {
        return sUsageLogEnable;
    }

    public static void setUmengRecordEnable(boolean enable) {
        sUmengRecordEnable = enable;
    }

    public static boolean isUmengRecordEnable() {
        return sUmengRecordEnable;
    }

    public static synchronized UsageDataCollector getInstance() {
        if (sIns == null) {
            sIns = new UsageDataCollector();
        }
        return sIns;
    }

    private void init() {
        mUsageType = bbase.account().getUsage().getUsage_type();
        if (mUsageType == null) {
            mUsageType = bbase.app().getPackageName()
                    .replace(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        bbase.log(StringDecoder.decode("") + mUsageType);
        if (!UsageRecorder.isInitialized()) {
            UsageRecorder.initialize(new UsageAssist(bbase.app().getApplicationContext()));
        }
        mBBaseUsageRecordListeners = new CopyOnWriteArraySet<>();
    }

    public void record(String eventType, boolean value) {
        record(eventType, String.valueOf(value));
    }

    public void record(String eventType, int value) {
        record(eventType, String.valueOf(value));
    }

    public void record(String eventType, long value) {
        record(eventType, String.valueOf(value));
    }

    public void record(String eventType, float value) {
        record(eventType, String.valueOf(value));
    }

    public void record(String eventType, double value) {
        record(eventType, String.valueOf(value));
    }

    public void record(String eventType, String value) {
        if (sUsageLogEnable) {
            usageRecord(eventType, value);
        }
        if (sUmengRecordEnable) {
            bbase.umeng().record(eventType, value);
        }
    }

    public void record(String eventType, Map value) {
        if (sUsageLogEnable) {
            usageRecord(eventType, value);
        }
        if (sUmengRecordEnable) {
            bbase.umeng().record(eventType, value);
        }
    }

    /**
     * 通过指定的 customer 类型打点
     *
     * @param customCustomType customer 类型
     * @param eventType        打点事件类型
     * @param value            打点事件值
     */
    public void recordByType(String customCustomType, String eventType, boolean value) {
        recordByType(customCustomType, eventType, String.valueOf(value));
    }

    /**
     * 通过指定的 customer 类型打点
     *
     * @param customCustomType customer 类型
     * @param eventType        打点事件类型
     * @param value            打点事件值
     */
    public void recordByType(String customCustomType, String eventType, int value) {
        recordByType(customCustomType, eventType, String.valueOf(value));
    }

    /**
     * 通过指定的 customer 类型打点
     *
     * @param customCustomType customer 类型
     * @param eventType        打点事件类型
     * @param value            打点事件值
     */
    public void recordByType(String customCustomType, String eventType, long value) {
        recordByType(customCustomType, eventType, String.valueOf(value));
    }

    /**
     * 通过指定的 customer 类型打点
     *
     * @param customCustomType customer 类型
     * @param eventType        打点事件类型
     * @param value            打点事件值
     */
    public void recordByType(String customCustomType, String eventType, float value) {
        recordByType(customCustomType, eventType, String.valueOf(value));
    }

    /**
     * 通过指定的 customer 类型打点
     *
     * @param customCustomType customer 类型
     * @param eventType        打点事件类型
     * @param value            打点事件值
     */
    public void recordByType(String customCustomType, String eventType, double value) {
        recordByType(customCustomType, eventType, String.valueOf(value));
    }

    /**
     * 通过指定的 customer 类型打点
     *
     * @param customCustomType customer 类型
     * @param eventType        打点事件类型
     * @param value            打点事件值
     */
    public void recordByType(String customCustomType, String eventType, String value) {
        try {
            usageRecordByType(customCustomType, eventType, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过指定的 customer 类型打点
     *
     * @param customCustomType customer 类型
     * @param eventType        打点事件类型
     * @param value            打点事件值
     */
    public void recordByType(String customCustomType, String eventType, Map value) {
        try {
            usageRecordByType(customCustomType, eventType, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void recordNoFireBase(String event, int value) {
        recordNoFireBase(event, String.valueOf(value));
    }

    public void recordNoFireBase(String event, long value) {
        recordNoFireBase(event, String.valueOf(value));
    }

    public void recordNoFireBase(String event, float value) {
        recordNoFireBase(event, String.valueOf(value));
    }

    public void recordNoFireBase(String event, double value) {
        recordNoFireBase(event, String.valueOf(value));
    }

    public void recordNoFireBase(String event, boolean value) {
        recordNoFireBase(event, String.valueOf(value));
    }

    public void recordNoFireBase(String event, String value) {
        usageRecord(event, value);
    }

    public void recordNoFireBase(String event, Map value) {
        usageRecord(event, value);
    }

    public void recordForRainbow(String event, @NonNull Map value) {
        if (sUsageLogEnable) {
            usageRecord(event, value);
        }
    }

    private void usageRecord(String event, String value) {
        Map<String, Object> _value = new HashMap<>();
        _value.put(StringDecoder.decode(""), value);
        putAdditionalValue(_value);
        UsageRecorder.record(mUsageType, event, _value);
        bbase.log(StringDecoder.decode(""), StringDecoder.decode("") + event + " " + _value);
        notifyUsageRecordListener(mUsageType, event, _value);
    }

    private void usageRecord(String event, Map<String, Object> value) {
        putAdditionalValue(value);
        UsageRecorder.record(mUsageType, event, value);
        bbase.log(StringDecoder.decode(""), StringDecoder.decode("") + event + " " + value);
        notifyUsageRecordListener(mUsageType, event, value);
    }

    private void usageRecordByType(String customCustomType, String event, String value) {
        Map<String, Object> _value = new HashMap<>();
        _value.put(StringDecoder.decode(""), value);
        putAdditionalValue(_value);
        UsageRecorder.record(customCustomType, event, _value);
        bbase.log(StringDecoder.decode(""), StringDecoder.decode("") +
                customCustomType + " " + event + " " + _value);
        notifyUsageRecordListener(customCustomType, event, _value);
    }

    private void usageRecordByType(String customType, String event, Map<String, Object> value) {
        putAdditionalValue(value);
        UsageRecorder.record(customType, event, value);
        bbase.log(StringDecoder.decode(""), StringDecoder.decode("") +
                customType + " " + event + " " + value);
        notifyUsageRecordListener(customType, event, value);
    }

    private void putAdditionalValue(Map<String, Object> value) {
        // add extra info for usage
        Map<String, Object> extraMap = bbase.ibc().getExtraUsageInfo();
        if (extraMap != null) {
            value.putAll(extraMap);
        }
        // add session id for each usage
        value.put(StringDecoder.decode(""), bbase.tracer().getAppSessionId());
        value.put(StringDecoder.decode(""), Utils.getVersionCode(bbase.app()) + "");
        try {
            if (!value.containsKey(StringDecoder.decode(""))) {
                value.put(StringDecoder.decode(""), String.valueOf(AutotrackTracer.getInstance().getUserFlag()));
                value.put(StringDecoder.decode(""), String.valueOf(AutotrackTracer.getInstance().getActiveDays()));
            }
        } catch (Exception ignored) {
        }
    }

    public void send() {
        UsageRecorder.send(true);
    }

    private void notifyUsageRecordListener(String usage_type, String key, Map<String, Object> value) {
        if (mBBaseUsageRecordListeners != null) {
            for (UsageManager.BBaseUsageRecordListener listener : mBBaseUsageRecordListeners) {
                listener.onRecord(usage_type, key, value);
            }
        }
    }

}
