package com.daltedex.smartdialer;

import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

/**
 * Service starts that Android O and later may refuse: a background app cannot start a service,
 * so the refusal is logged instead of crashing the caller.
 */
public class AndroidOAdapter {

    public static void startService(Context context, Intent intent) {
        try {
            // Only IllegalStateException is caught, and the service is then not started. Other
            // exceptions still reach the caller.
            context.startService(intent);
        } catch (IllegalStateException e) {
            TLog.e("AndroidOAdapter", "startService refused: %s", e.getMessage());
        }
    }
}
