package com.eldedor.android.mediation.utility;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.eldedor.android.mediation.impl.RelayActivityManager;

/** When a filled material may be shown at once. */
public class ShowConditions {

    /** The screen is on and unlocked. */
    public static boolean matchesPrimary(Context context) {
        PowerManager power = context.getSystemService(PowerManager.class);
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        // A missing PowerManager counts as not interactive. A missing KeyguardManager counts as
        // unlocked.
        return power != null && power.isInteractive() && (keyguard == null || !keyguard.isKeyguardLocked());
    }

    /** One of the app's activities is in the foreground. */
    public static boolean matchesSecondary(Context context) {
        // The context is not used; only RelayActivityManager's foreground activity decides.
        return RelayActivityManager.getInstance().getForegroundActivity() != null;
    }
}
