/*
 * Handles the close icon of BubbleRewardDialog: it dismisses the dialog while allowing state loss,
 * calls the owner's onClose if a callback is set, and records a close event.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.util.Pair;
import android.view.View;

import com.daltedex.module_pixelpaint.framework.stat.StatRec;

class CloseClickListener implements View.OnClickListener {

    final BubbleRewardDialog dialog;

    CloseClickListener(BubbleRewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismissAllowingStateLoss();
        if (dialog.mOnActionCallback != null) {
            dialog.mOnActionCallback.onClose();
        }
        StatRec.record("path_red_pocket",
                "bubble_dialog_close", new Pair<>("source", "puzzle"));
    }
}
