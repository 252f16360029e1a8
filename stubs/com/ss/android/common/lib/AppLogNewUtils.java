/* Stand-in for the old AppLog SDK's event helper: an event with its parameters goes to TeaAgent. */
package com.ss.android.common.lib;

import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;

public final class AppLogNewUtils {

    private AppLogNewUtils() {
    }

    public static void onEventV3(String event, JSONObject params) {
        TeaAgent.onEvent(event, params);
    }
}
