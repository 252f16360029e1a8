/* Stand-in for the maker's push SDK (lamech). The push servers and the phone makers' push services
 * are not here: start() registers locally (a registration id kept in the app's store), no push
 * message arrives, and a notification click that the app passes in is parsed and handed to the
 * click listener. Shows and clicks are recorded through the app's platform usage. */
package com.daltedex.lamech.push;

import android.text.TextUtils;

import com.daltedex.lamech.common.IPreference;
import com.daltedex.lamech.common.Lamech;
import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.common.platform.IPlatform;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class LamechPush {
    private static final String TAG = "LamechPush";
    private static final String KEY_SWITCH = "lamech_push_switch";
    private static final String KEY_REGISTRATION = "lamech_push_registration_id";
    private static final String KEY_BOUND_TOKEN = "lamech_push_bound_token";

    public enum Trigger {
        TIMELY, CREATE
    }

    public interface DataListener {
        void onReceive(PushAnalyzeInfo info, Object data);
    }

    public interface NotificationClickListener {
        ActStatus.Info onClick(PushAnalyzeInfo info, Object data);
    }

    private static final Map<Channel, String[]> sThirdPartyInfo = new EnumMap<>(Channel.class);
    private static final Map<DataType, DataListener> sDataListeners = new EnumMap<>(DataType.class);
    private static final Map<String, String> sMemoryStore = new HashMap<>();
    private static NotificationClickListener sClickListener;
    private static boolean sStarted;

    private LamechPush() {
    }

    public static synchronized void setThirdpartyPushInfo(Channel channel, String appId, String appKey) {
        sThirdPartyInfo.put(channel, new String[]{appId, appKey});
    }

    public static synchronized void registerTypesAndListener(DataType[] types, DataListener listener) {
        for (DataType type : types) {
            sDataListeners.put(type, listener);
        }
    }

    public static synchronized void setNotificationClickListener(NotificationClickListener listener) {
        sClickListener = listener;
    }

    public static synchronized void start() {
        sStarted = true;
        if (isTurnedOn()) {
            register();
        }
    }

    /** After activation the user's token is bound to the registration. */
    public static synchronized void onActivateSuccess() {
        IPlatform platform = Lamech.getInstance().getPlatform();
        String token = platform == null ? null : platform.getToken();
        if (TextUtils.isEmpty(token)) {
            TLog.w(TAG, "activated without a token");
            return;
        }
        putValue(KEY_BOUND_TOKEN, token);
        TLog.i(TAG, "token bound to " + getValue(KEY_REGISTRATION, ""));
    }

    /**
     * A click on a notification of a third-party channel, as the JSON text that the channel put in
     * the intent: push_id, batch_id, data_type, channel, source, custom and the message data.
     */
    public static void processThirdPartyClickData(String data) {
        PushAnalyzeInfo info;
        Object message;
        try {
            JSONObject json = new JSONObject(data);
            info = new PushAnalyzeInfo(json.optString("push_id"), json.optString("batch_id"),
                    enumOf(DataType.class, json.optString("data_type")),
                    enumOf(Channel.class, json.optString("channel")),
                    json.optString("source"), json.optString("custom"));
            message = json.opt("data");
        } catch (JSONException e) {
            TLog.w(TAG, "click data is not JSON: " + e.getMessage());
            return;
        }
        NotificationClickListener listener;
        synchronized (LamechPush.class) {
            listener = sClickListener;
        }
        if (listener == null) {
            return;
        }
        ActStatus.Info result = listener.onClick(info, message);
        if (result != null && result != ActStatus.Info.PLACEHOLDER) {
            recordClick(ActStatus.CLICK, result, info);
        }
    }

    public static void recordShow(EdStatus status, EdStatus.Info info, PushAnalyzeInfo pushInfo) {
        record("show", status.getContent(), info == null ? null : info.getContent(), pushInfo);
    }

    public static void recordClick(ActStatus status, ActStatus.Info info, PushAnalyzeInfo pushInfo) {
        record("click", status.getContent(), info == null ? null : info.getContent(), pushInfo);
    }

    /** There is no OPPO push service here to ask for the permission. */
    public static void requestNotificationPermissionForOPPO() {
        TLog.i(TAG, "no OPPO push service; notification permission not requested");
    }

    public static synchronized void turnOn() {
        putValue(KEY_SWITCH, "true");
        if (sStarted) {
            register();
        }
    }

    public static synchronized void turnOff() {
        putValue(KEY_SWITCH, "false");
    }

    public static synchronized boolean isTurnedOn() {
        return !"false".equals(getValue(KEY_SWITCH, "true"));
    }

    private static void register() {
        String id = getValue(KEY_REGISTRATION, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            putValue(KEY_REGISTRATION, id);
        }
        TLog.i(TAG, "registered " + id + " for " + sDataListeners.keySet()
                + ", channels " + sThirdPartyInfo.keySet());
    }

    private static void record(String event, String status, String detail, PushAnalyzeInfo pushInfo) {
        IPlatform platform = Lamech.getInstance().getPlatform();
        if (platform == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        params.put("detail", detail);
        params.put("push_id", pushInfo.getPushId());
        params.put("batch_id", pushInfo.getBatchId());
        params.put("data_type", String.valueOf(pushInfo.getDataType()));
        params.put("channel", String.valueOf(pushInfo.getPushChannel()));
        params.put("source", pushInfo.getPushSource());
        params.put("registration_id", getValue(KEY_REGISTRATION, ""));
        platform.recordUsage("lamech_push", event, params);
    }

    private static <E extends Enum<E>> E enumOf(Class<E> type, String name) {
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static synchronized String getValue(String key, String defaultValue) {
        IPreference preference = Lamech.getInstance().getPreference();
        if (preference != null) {
            return preference.get(key, defaultValue);
        }
        String value = sMemoryStore.get(key);
        return value == null ? defaultValue : value;
    }

    static synchronized void putValue(String key, String value) {
        IPreference preference = Lamech.getInstance().getPreference();
        if (preference != null) {
            preference.put(key, value);
        } else {
            sMemoryStore.put(key, value);
        }
    }
}
