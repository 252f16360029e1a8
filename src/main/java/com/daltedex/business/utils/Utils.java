package com.daltedex.business.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

/**
 * Facts about the installed app and the device, and the app's asset files.
 */
public class Utils {

    /**
     * File name of the fallback identifier, apart from the app's other preference files.
     */
    private static final String PREFS = "business_utils";
    private static final String KEY_IDENTIFIER = "identifier";

    /**
     * 0 when the package manager does not know this app's own package.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** True when the app was updated over an earlier install rather than freshly installed. */
    public static boolean isUpgradeUser(Context context) {
        // A fresh install has equal install and update times; any update moves lastUpdateTime.
        // False when the package info is missing.
        PackageInfo info = packageInfo(context);
        return info != null && info.firstInstallTime != info.lastUpdateTime;
    }

    public static boolean isSystemApp(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A stable identifier of this install on this device: the Android ID, or when there is
     * none a random id made once and kept.
     */
    public static synchronized String getIdentifier(Context context) {
        String androidId = getAndroidID(context);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // Only reached when the Android ID is null or empty.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_IDENTIFIER, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // commit() writes synchronously, so the id is on disk before it is returned and later
            // calls read the same one.
            prefs.edit().putString(KEY_IDENTIFIER, id).commit();
        }
        return id;
    }

    public static boolean isWifi() {
        // Uses the context handed to BaseUtil, so setAppContext must have run first. False without
        // a connected network and on non-Wi-Fi networks.
        ConnectivityManager manager = (ConnectivityManager) BaseUtil.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isFileExistsAssets(String assetPath) {
        // Opening the asset is proof enough that it exists; try-with-resources closes the stream
        // at once.
        try (InputStream ignored = BaseUtil.getAppContext().getAssets().open(assetPath)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The asset as UTF-8 text, or null when it is missing. */
    public static String getFromAssets(String assetPath) {
        // Any IOException, including one midway through reading, yields null rather than partial
        // text.
        try (InputStream in = BaseUtil.getAppContext().getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding once at the end keeps a multi-byte UTF-8 character that spans two buffer
            // reads intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The name of the app process with this pid, or "" when it is not one of the app's. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        // Also returned when there is no ActivityManager or no process list.
        return "";
    }

    /**
     * Flags 0 ask for no extra data. NameNotFoundException maps to null, which the callers treat
     * as unknown.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
