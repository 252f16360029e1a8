package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * dp to px conversion, dimension resources and the screen width.
 */
public class DimentionUtil {

    /** dp to whole pixels, rounded to the nearest pixel, on the app's display. */
    public static int dp2px(float dp) {
        // Uses the application context's display metrics, not those of any activity.
        return dp2px(BaseUtil.getAppContext(), dp);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    static int dp2px(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // dp times density, rounded: 10 dp at density 2.75 is 27.5, which gives 28 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /** A dimension resource of the app, in whole pixels. */
    public static int getDimen(int dimenResId) {
        // Rounded to whole pixels. A nonzero dimension gives at least 1 px.
        return BaseUtil.getAppContext().getResources().getDimensionPixelSize(dimenResId);
    }

    public static int getScreenWidth(Context context) {
        // The width in the current orientation, so it changes when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
