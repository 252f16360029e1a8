package com.daltedex.module_pixelpaint.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Finds the activity behind a context or view and tells whether it may still show UI.
 */
public class ContextUtil {

    /** See {@link Util#activityIsAlive(Context)}. */
    public static boolean activityIsAlive(Context context) {
        return Util.activityIsAlive(context);
    }

    public static Activity getActivityFromView(View view) {
        // A null view gives null without looking further.
        return view == null ? null : Util.findActivity(view.getContext());
    }

    /** The AppCompatActivity behind the context, or null when there is none. */
    public static AppCompatActivity getAppCompActivity(Context context) {
        Activity activity = Util.findActivity(context);
        // An activity that is not an AppCompatActivity also gives null.
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }
}
