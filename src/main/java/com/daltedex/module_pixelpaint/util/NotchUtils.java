package com.daltedex.module_pixelpaint.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Screens with a notch (display cutout): lets the activity draw beside the notch and tells how
 * far the notch reaches down, so that content can keep clear of it.
 */
public class NotchUtils {

    /** Lets the window lay out into the short-edge cutout area (API 28+). */
    public static void fitsNotchScreen(Activity activity) {
        // The cutout mode exists from API 28 on. On older versions nothing is done.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Short edges: the window may draw into a cutout on the short edges in both portrait and
        // landscape.
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // The edited attributes take effect only when set back on the window.
        activity.getWindow().setAttributes(params);
    }

    /**
     * The height of the top cutout in pixels, or 0 when the screen has none or the window is
     * not attached yet.
     */
    public static int getNotchHeight(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        Activity activity = Util.findActivity(context);
        if (activity == null || activity.getWindow() == null) {
            return 0;
        }
        View decor = activity.getWindow().getDecorView();
        // null until the decor view is attached to a window, which makes the result 0 at that
        // point.
        WindowInsets insets = decor.getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        // The top safe inset: 0 when the cutout is not on the top edge.
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
