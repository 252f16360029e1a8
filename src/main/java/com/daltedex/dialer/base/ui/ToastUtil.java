/*
 * Shows toasts built on the application context: the plain string and resource-id overloads both
 * route into the three-argument showMessage with LENGTH_SHORT. showMessageInCenter builds its own
 * short toast and moves it to the screen's centre before showing it.
 */
package com.daltedex.dialer.base.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts of the base library.
 */
public final class ToastUtil {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private ToastUtil() {
    }

    public static void showMessage(Context context, String message) {
        showMessage(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, int resId) {
        showMessage(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String message, int duration) {
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    public static void showMessageInCenter(Context context, String message) {
        Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
