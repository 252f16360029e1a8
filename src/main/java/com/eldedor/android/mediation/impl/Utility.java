/*
 * Static helpers: finding the Activity behind a view's context, and reading the app's display
 * label.
 */
package com.eldedor.android.mediation.impl;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.view.View;

public class Utility {

    /** The Activity a view is shown in, or null when it is in none. */
    public static Activity findActivityContextFromView(View view) {
        Context context = view.getContext();
        // Unwraps nested ContextWrapper layers, such as a theme wrapper, until an Activity
        // appears; a base context that is not a wrapper ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        // A null label gives null rather than a string.
        return label != null ? label.toString() : null;
    }
}
