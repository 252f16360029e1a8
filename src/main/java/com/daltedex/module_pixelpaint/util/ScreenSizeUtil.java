/*
 * Measures the screen and the system bars for the app. getScreenSize computes pixel size, a
 * diagonal in inches and dp dimensions once, and keeps them in a static until resetScreenSize
 * clears it. Navigation-bar height comes from hardware-key checks, a framework config flag, a
 * system property and a device model check, and is cached separately for each orientation. The key
 * checks are cached for the life of the process in nullable Booleans, where null means not yet
 * checked.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenSizeUtil {

    private static final String TAG = "ScreenSizeUtil";

    /**
     * Immutable snapshot of the display; equality compares only pixel width and height, so two
     * snapshots that differ only in density count as equal.
     */
    public static class ScreenSize {

        public final double size;
        public final int widthPixels;
        public final int heightPixels;
        public final int widthDp;
        public final int heightDp;

        private ScreenSize(double size, int widthPixels, int heightPixels, int widthDp, int heightDp) {
            this.size = size;
            this.widthPixels = widthPixels;
            this.heightPixels = heightPixels;
            this.widthDp = widthDp;
            this.heightDp = heightDp;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ScreenSize)) return false;

            ScreenSize other = (ScreenSize) obj;

            return other.widthPixels == widthPixels && other.heightPixels == heightPixels;
        }
    }

    private static ScreenSize sScreenSize;

    /**
     * Fills the static cache from the default display on first use. Inches divide pixels by
     * densityDpi, the density bucket rather than the physical dpi, so the size is an estimate.
     * Example: 1080x1920 at 480 dpi gives 2.25 by 4.0 inches, a diagonal near 4.59, and 360 by 640
     * dp. A rotation goes unnoticed until resetScreenSize runs.
     */
    public static ScreenSize getScreenSize() {
        if (sScreenSize == null) {
            Context appContext = BaseUtil.getAppContext();
            WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);

            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;

            TLog.i(TAG, "widthPixels: %s, heightPixels: %s", widthPixels, heightPixels);

            Resources resources = appContext.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            double widthInches = widthPixels / (double) metrics.densityDpi;
            double heightInches = heightPixels / (double) metrics.densityDpi;

            double inchess = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
            int widthDp = (int) (widthInches * 160);
            int heightDp = (int) (heightInches * 160);
            sScreenSize = new ScreenSize(inchess, widthPixels, heightPixels, widthDp, heightDp);
        }

        return sScreenSize;
    }

    /**
     * Drops the cache and measures again, for example after a configuration change.
     */
    public static ScreenSize resetScreenSize() {
        sScreenSize = null;
        return getScreenSize();
    }

    public static int getAvailScreenHeight() {
        ScreenSize screenSize = getScreenSize();
        // Subtracts the status bar from the cached height, which already excludes the nav bar, so
        // the result is only as fresh as that cache.
        return screenSize.heightPixels - getStatusBarHeight();
    }

    /**
     * Reads the framework's own status_bar_height dimen by name, and returns 0 if the platform
     * does not define it.
     */
    public static int getStatusBarHeight() {
        final Resources resources = BaseUtil.getAppContext().getResources();
        final int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getNavBarHeight() {
        return getNavBarHeight(false);
    }

    /**
     * Per-orientation caches, where -1 means not yet measured. Any value at or below 0 is measured
     * again on every call, so a device without a nav bar recomputes the height each time.
     */
    private static int sNavBarHeightPortrait = -1;
    private static int sNavBarHeightLandscape = -1;

    /**
     * Only portrait and landscape are handled; any other orientation returns 0 without touching
     * the caches. Passing force measures again, which is the only way to pick up a changed
     * navigationbar_is_min setting once a positive height is cached.
     */
    public static int getNavBarHeight(boolean force) {
        Context context = BaseUtil.getAppContext();
        int orientation = context.getResources().getConfiguration().orientation;
        int ret = 0;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (sNavBarHeightPortrait <= 0 || force) {
                sNavBarHeightPortrait = getNavBarHeight(orientation);
            }
            ret = sNavBarHeightPortrait;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (sNavBarHeightLandscape <= 0 || force) {
                sNavBarHeightLandscape = getNavBarHeight(orientation);
            }
            ret = sNavBarHeightLandscape;
        }

        return ret;
    }

    /**
     * Starts from the framework's config_showNavigationBar flag, or false if the flag is absent.
     * The system property is read through reflection; if that lookup throws, the config value
     * stands.
     */
    private static boolean checkDeviceHasNavigationBar() {
        final Resources resources = BaseUtil.getAppContext().getResources();
        final int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = resourceId > 0 ? resources.getBoolean(resourceId) : false;
        // The qemu.hw.mainkeys system property overrides the framework config
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * A bar is assumed when the device lacks both a hardware back key and a menu key, when the
     * model check matches, or when the config says so. Its height is then the framework dimen for
     * the given orientation.
     */
    private static int getNavBarHeight(int orientation) {
        boolean show = false;
        if ((!hasPermanentBackKey() && !hasPermanentMenuKey()) || modelHasNavBar() || checkDeviceHasNavigationBar()) {
            show = true;
        }
        int sourceId = 0;
        final Context context = BaseUtil.getAppContext();
        final Resources resources = context.getResources();
        if (show) {
            switch (orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    sourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    sourceId = resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
                    break;
            }
        }

        // A value of 1 in this system setting forces the height to 0 even when a bar is assumed.
        int navigationbarIsMin = Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
        if (sourceId > 0 && navigationbarIsMin != 1) {
            return resources.getDimensionPixelSize(sourceId);
        }

        return 0;
    }

    public static boolean hasPermanentBackKey() {
        if (sHasPermanentBackKey == null) {
            sHasPermanentBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        }

        return sHasPermanentBackKey;
    }

    private static Boolean sHasPermanentMenuKey;
    private static Boolean sHasPermanentBackKey;

    /**
     * Calls hasPermanentMenuKey through reflection; if the method is missing or the call fails,
     * the answer is false and stays cached.
     */
    public static boolean hasPermanentMenuKey() {
        if (sHasPermanentMenuKey == null) {
            ViewConfiguration viewConfiguration = ViewConfiguration.get(BaseUtil.getAppContext());

            try {
                Method m = viewConfiguration.getClass().getMethod("hasPermanentMenuKey");
                try {
                    sHasPermanentMenuKey = (Boolean) m.invoke(viewConfiguration);
                } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                    sHasPermanentMenuKey = false;
                }
            } catch (NoSuchMethodException e) {
                sHasPermanentMenuKey = false;
            }
        }
        return sHasPermanentMenuKey;
    }

    /**
     * Only one specific manufacturer and model pair is treated as having a nav bar, whatever its
     * keys.
     */
    private static boolean modelHasNavBar() {
        if ("ZTE".equals(Build.MANUFACTURER)) {
            return "ZTE A2017".equals(Build.MODEL);//中兴A2017
        }
        return false;
    }

    /**
     * COMPLEX_UNIT_DIP multiplies the input by the display density, and the cast truncates toward
     * zero; for example, 10 at density 3.0 gives 30.
     */
    public static int getDpValueFromPixel(Context context, int sizeInPx) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInPx, context.getResources().getDisplayMetrics());
    }


}
