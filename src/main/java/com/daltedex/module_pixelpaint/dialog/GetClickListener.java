/*
 * Handles the button of BubbleRewardGotDialog: it records the click, calls the owner's onClose if
 * a callback is set, and only then dismisses with plain dismiss rather than the state-loss
 * variant.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.util.Pair;
import android.view.View;

import com.daltedex.module_pixelpaint.framework.stat.StatRec;

class GetClickListener implements View.OnClickListener {

    final BubbleRewardGotDialog dialog;

    GetClickListener(BubbleRewardGotDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        StatRec.record("path_red_pocket",
                "bubble_reward_dialog_click", new Pair<>("source", "puzzle"));
        if (dialog.mOnActionCallback != null) {
            dialog.mOnActionCallback.onClose();
        }
        dialog.dismiss();
    }
}
