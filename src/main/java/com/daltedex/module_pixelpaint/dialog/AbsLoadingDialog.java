/*
 * Wraps a layout in a non-cancelable plain dialog that callers can show and hide again and again;
 * showLoading and dismissLoading check isShowing first, so extra calls do nothing.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;

/** A dialog shown while an ad loads. */
public abstract class AbsLoadingDialog extends Dialog {

    public AbsLoadingDialog(Context context, int layoutRes) {
        super(context);
        setContentView(layoutRes);
        setCancelable(false);
    }

    public void showLoading() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}
