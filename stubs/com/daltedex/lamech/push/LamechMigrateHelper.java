/* Stand-in for the maker's push SDK (lamech): takes over the push on/off choice of the app's
 * older push code, once. */
package com.daltedex.lamech.push;

public final class LamechMigrateHelper {
    private static final String KEY_MIGRATED = "lamech_push_switch_migrated";

    private LamechMigrateHelper() {
    }

    public static void onMigratePushSwitch(boolean turnedOn) {
        if ("true".equals(LamechPush.getValue(KEY_MIGRATED, "false"))) {
            return;
        }
        if (turnedOn) {
            LamechPush.turnOn();
        } else {
            LamechPush.turnOff();
        }
        LamechPush.putValue(KEY_MIGRATED, "true");
    }
}
