package com.daltedex.module_pixelpaint.commercial;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Values of the app's manifest meta-data. */
public class ManifestMetaInfoUtil {
    private static final String TU_PREFIX = "TU_PREFIX";
    private static final String STAT_PATH = "STAT_PATH";
    private static final String BUGLY_VERSION = "BUGLY_APP_VERSION";

    /**
     * Returns null for an unknown package, and also when the manifest declares no meta-data.
     */
    private static Bundle metaData(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The first ad space id of the module; the module's spaces are this plus their offsets. */
    public static int getTuPrefix(Context context) {
        Bundle meta = metaData(context, context.getPackageName());
        // Bundle.getInt gives 0 when the key is missing or not an int, so 0 also means "not set".
        return meta != null ? meta.getInt(TU_PREFIX) : 0;
    }

    /** The usage path the module's records go to. */
    public static String getStatPath(Context context) {
        Bundle meta = metaData(context, context.getPackageName());
        // Null when the key is missing or holds no string.
        return meta != null ? meta.getString(STAT_PATH) : null;
    }

    /** The crash-report version that the given installed package declares, or null. */
    public static String getBuglyVersion(Context context, String packageName) {
        // A null context gives null without asking the package manager.
        Bundle meta = context != null ? metaData(context, packageName) : null;
        return meta != null ? meta.getString(BUGLY_VERSION) : null;
    }
}
