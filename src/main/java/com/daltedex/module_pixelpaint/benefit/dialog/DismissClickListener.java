/*
 * Click handler that closes the given GetBenefitPrizeDialog with dismissAllowingStateLoss.
 */
package com.daltedex.module_pixelpaint.benefit.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final GetBenefitPrizeDialog dialog;

    DismissClickListener(GetBenefitPrizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }
}
