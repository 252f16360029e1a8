/*
 * Maps bubble-reward dialog actions onto PuzzleActivity. Closing resumes the game clock, and
 * either ad button requests coins, with the boolean telling requestCoins which button was pressed.
 */
package com.daltedex.module_pixelpaint.puzzle;

import com.daltedex.module_pixelpaint.dialog.BubbleRewardDialog;

class BubbleRewardCallback implements BubbleRewardDialog.OnActionCallback {

    final PuzzleActivity puzzle;

    BubbleRewardCallback(PuzzleActivity puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void onClose() {
        // The flag is cleared before startTime, so the activity no longer regards a dialog as
        // showing when the clock resumes.
        puzzle.hadFragmentShow = false;
        puzzle.startTime();
    }

    @Override
    public void onLeftAdClose() {
        puzzle.requestCoins(true);
    }

    @Override
    public void onRightAdClose() {
        puzzle.requestCoins(false);
    }
}
