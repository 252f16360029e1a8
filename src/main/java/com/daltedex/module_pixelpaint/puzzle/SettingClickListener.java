/*
 * Opens the settings dialog from the puzzle screen, records the click and stops the game clock.
 * The dialog's replay action flags the activity as replaying and restores the chosen cup before
 * restarting, and its back action finishes the activity.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.dialog.SettingDialog;
import com.daltedex.module_pixelpaint.util.ContextUtil;

class SettingClickListener implements View.OnClickListener {

    final PuzzleActivity puzzle;

    SettingClickListener(PuzzleActivity puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void onClick(View v) {
        SettingDialog settingDialog = new SettingDialog();
        settingDialog.setListener(new SettingDialog.SettingDialogClick() {
            @Override
            public void rePlay() {
                puzzle.isRePlayFromSettingDialog = true;
                puzzle.isRePlaying = true;
                puzzle.mPalletPuzzle.setRePlaying(true);
                // Restores cupBean from the chosen index before rePlay runs, so the replay uses
                // that cup data. An out-of-range chooseIndex would throw here.
                puzzle.cupBean = puzzle.allCupInfo[puzzle.chooseIndex];
                puzzle.rePlay();
            }

            @Override
            public void goBack() {
                puzzle.finish();
            }
        });
        settingDialog.show(ContextUtil.getAppCompActivity(puzzle).getSupportFragmentManager(), "settingDialog");
        StatRecorder.recordEvent("path_puzzle", "set_button_click");
        // The clock stops once the dialog is shown, and this listener never restarts it.
        puzzle.stopTime();
    }
}
