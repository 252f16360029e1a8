package com.android.utils.carrack.util;

import android.content.Context;

/** Moves data of an older SDK version on the first start; this app never shipped one, so there is none. */
public class DataMigrator {

    /**
     * Does nothing, so calling it on every start has no effect.
     */
    public static void migrate(Context context) {
    }
}
