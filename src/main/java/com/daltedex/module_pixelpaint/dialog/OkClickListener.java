/*
 * Handles BackConfirmDialog's OK button: it dismisses the dialog first, then passes the clicked
 * view to the listener from setOnCloseListener if one is set, and records an OK-click event.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

class OkClickListener implements View.OnClickListener {

    final BackConfirmDialog dialog;

    OkClickListener(BackConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.mListener != null) {
            dialog.mListener.onClick(view);
        }
        StatRecorder.record(StatConst.MATRIX_PATH, "key_backconfirmdialog_okclick", 1);
    }
}
