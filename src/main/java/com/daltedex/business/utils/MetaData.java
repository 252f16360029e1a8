package com.daltedex.business.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The meta-data of the app's manifest.
 */
public class MetaData {

    /** All application meta-data as one JSON object of name to value; "{}" when there is none. */
    public static String getAllMetaDataString(Context context) {
        JSONObject result = new JSONObject();
        try {
            // Without GET_META_DATA, info.metaData is null.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    // Each value is stored as its string form, so 3 or true reads back as "3" or
                    // "true".
                    result.put(key, String.valueOf(metaData.get(key)));
                }
            }
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            // an unknown package or a bad value leaves what was read so far
        }
        return result.toString();
    }
}
