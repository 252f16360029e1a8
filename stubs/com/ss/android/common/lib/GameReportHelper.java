/* Stand-in for the old AppLog SDK's game events: each becomes a TeaAgent event with its values. */
package com.ss.android.common.lib;

import com.ss.android.common.applog.TeaAgent;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameReportHelper {

    private GameReportHelper() {
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        report("log_in", "method", method, "is_success", isSuccess);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        report("register", "method", method, "is_success", isSuccess);
    }

    public static void onEventAccessAccount(String accountType, boolean isSuccess) {
        report("access_account", "account_type", accountType, "is_success", isSuccess);
    }

    public static void onEventQuest(String questId, String questType, String questName, int questNo,
                                    boolean isSuccess, String description) {
        report("quest", "quest_id", questId, "quest_type", questType, "quest_name", questName,
                "quest_no", questNo, "is_success", isSuccess, "description", description);
    }

    public static void onEventUpdateLevel(int level) {
        report("update_level", "level", level);
    }

    public static void onEventViewContent(String contentType, String contentName, String contentId) {
        report("view_content", "content_type", contentType, "content_name", contentName, "content_id", contentId);
    }

    public static void onEventAddCart(String contentType, String contentName, String contentId, int contentNum,
                                      boolean isSuccess) {
        report("add_cart", "content_type", contentType, "content_name", contentName, "content_id", contentId,
                "content_num", contentNum, "is_success", isSuccess);
    }

    public static void onEventCheckOut(String contentType, String contentName, String contentId, int contentNum,
                                       boolean isVirtualCurrency, String virtualCurrency, String currency,
                                       boolean isSuccess) {
        report("check_out", "content_type", contentType, "content_name", contentName, "content_id", contentId,
                "content_num", contentNum, "is_virtual_currency", isVirtualCurrency,
                "virtual_currency", virtualCurrency, "currency", currency, "is_success", isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
                                       String paymentChannel, String currency, boolean isSuccess,
                                       int currencyAmount) {
        report("purchase", "content_type", contentType, "content_name", contentName, "content_id", contentId,
                "content_num", contentNum, "payment_channel", paymentChannel, "currency", currency,
                "is_success", isSuccess, "currency_amount", currencyAmount);
    }

    private static void report(String event, Object... keysAndValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The event only reaches TeaAgent's debug log here and is never uploaded, as the real
        // SDK's reports are.
        TeaAgent.onEvent(event, params);
    }
}
