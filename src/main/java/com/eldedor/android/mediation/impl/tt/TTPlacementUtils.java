package com.eldedor.android.mediation.impl.tt;

/**
 * Placements that Pangle refused with error 40029 (an express placement asked for without a view
 * size) are remembered, and asked for with the express size from then on.
 */
class TTPlacementUtils {
    private static final int ERROR_EXPRESS_SIZE_MISSING = 40029;

    static void recordLoadError(String placement, int code) {
        // Without prefs nothing is stored. Placement ids are the keys.
        if (code == ERROR_EXPRESS_SIZE_MISSING && TTPlatform.prefs != null) {
            // The flag is only ever set, never cleared here, so the placement stays on express
            // size.
            TTPlatform.prefs.edit().putBoolean(placement, true).apply();
        }
    }

    static boolean needsExpressViewSize(String placement) {
        // False when prefs are missing or the placement never failed this way.
        return TTPlatform.prefs != null && TTPlatform.prefs.getBoolean(placement, false);
    }
}
