/*
 * Close-button handler that dismisses the given reward dialog, even after its state has been
 * saved.
 */
package com.daltedex.module_pixelpaint.benefit.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final TabRandomRewardDialog dialog;

    CloseClickListener(TabRandomRewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }
}
