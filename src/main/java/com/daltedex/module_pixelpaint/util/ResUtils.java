/*
 * Looks up Android resources for the app, either by name through getIdentifier or by id through
 * the application Resources. Every lookup goes through the application context, so results ignore
 * any activity theme or configuration override, and a null context falls back to BaseUtil's app
 * context. The name helpers all pass a fixed type string to getResId.
 */
package com.daltedex.module_pixelpaint.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class ResUtils {

    /**
     * Type names passed to getIdentifier; they must match Android resource type names exactly,
     * such as "drawable" for res/drawable.
     */
    public static final String STRING = "string";
    public static final String LAYOUT = "layout";
    public static final String IDS = "id";
    public static final String RESOURCE_TYPE_DRAWABLE = "drawable";
    public static final String COLOR = "color";

    /**
     * Resolves the borderless ripple attribute against the application theme, not the theme of the
     * view's own screen. If the attribute points to a resource, that resource becomes the
     * background; otherwise the raw data is applied as a color.
     */
    public static void setSelectableItemBackgroundBorderless(Context context, View view) {

        if (context == null) {
            context = BaseUtil.getAppContext();
        } else {
            context = context.getApplicationContext();
        }

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true);

        if (typedValue.resourceId != 0) {
            view.setBackgroundResource(typedValue.resourceId);
        } else {
            view.setBackgroundColor(typedValue.data);
        }
    }

    /**
     * Normalizes the context first, then searches under the app's own package name, so resources
     * merged in from this module are found under the app package. getIdentifier returns 0 when
     * nothing matches, so callers need to check for 0 before using the id.
     */
    public static int getResId(Context context, String resName, String type) {
        if (context == null) {
            context = BaseUtil.getAppContext();
        } else {
            context = context.getApplicationContext();
        }
        return context.getResources().getIdentifier(resName, type, context.getApplicationInfo().packageName);
    }

    public static int getStringId(Context context, String resName) {
        return getResId(context, resName, STRING);
    }

    public static int getLayoutId(Context context, String resName) {
        return getResId(context, resName, LAYOUT);
    }

    public static int getViewId(Context context, String resName) {
        return getResId(context, resName, IDS);
    }

    public static int getDrawableId(Context context, String resName) {
        return getResId(context, resName, RESOURCE_TYPE_DRAWABLE);
    }

    public static int getAnimId(Context context, String resName) {
        return getResId(context, resName, "anim");
    }

    public static int getColorId(Context context, String resName) {
        return getResId(context, resName, COLOR);
    }

    public static int getStyleId(Context context, String resName) {
        return getResId(context, resName, "style");
    }

    /**
     * From API 23 the two-argument overload is used with no theme; older releases go through
     * ContextCompat with the app context.
     */
    public static int getColor(int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            return getResources().getColor(id, null);
        }

        return ContextCompat.getColor(currContext(), id);
    }

    public static float getDimension(int dimem) {
        return getResources().getDimension(dimem);
    }

    /**
     * Only releases above LOLLIPOP pass the theme; on LOLLIPOP itself the theme is dropped and
     * getDrawable(id) is used.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Drawable getDrawable(int id, Resources.Theme theme) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return getResources().getDrawable(id, theme);
        }
        return getDrawable(id);
    }

    public static Drawable getDrawable(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getDrawable(id, null);
        }
        return ContextCompat.getDrawable(currContext(), id);
    }

    public static Bitmap getBitmap(int id) {
        return BitmapFactory.decodeResource(getResources(), id);
    }

    public static String getString(@StringRes int resId) {
        return getResources().getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    /**
     * Formats with String.format under the default locale; no resource is read.
     */
    public static String getString(String formatStr, Object... formatArgs) {
        return String.format(formatStr, formatArgs);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int[] getIntArray(int resId) {
        return getResources().getIntArray(resId);
    }

    /**
     * Every id-based getter resolves resources here, always from the application context.
     */
    private static Context currContext() {
        return BaseUtil.getAppContext();
    }

    public static Resources getResources() {
        Context context = currContext();
        return context.getResources();
    }

}
