package com.daltedex.module_pixelpaint.util;

import android.content.Context;

/**
 * Short toasts of the module, shown through the base library's toasts.
 */
public class ToastUtil {

    public static void showToast(Context context, String message) {
        // A null context shows nothing and is not passed to the base library.
        if (context == null) {
            return;
        }
        com.daltedex.dialer.base.ui.ToastUtil.showMessage(context, message);
    }
}
