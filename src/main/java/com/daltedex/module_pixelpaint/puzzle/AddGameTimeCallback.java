/*
 * Handles the three outcomes of the add-game-time dialog for PuzzleActivity: extend the clock
 * after an ad, retry through the game entry dialog, or leave.
 */
package com.daltedex.module_pixelpaint.puzzle;

import com.daltedex.module_pixelpaint.dialog.AddGameTimeDialog;
import com.daltedex.module_pixelpaint.dialog.AddGameTimeSuccessDialog;
import com.daltedex.module_pixelpaint.gamecenter.GameLogic;

class AddGameTimeCallback implements AddGameTimeDialog.OnActionCallback {
    final PuzzleActivity puzzle;

    AddGameTimeCallback(PuzzleActivity puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void onRightAdClose() {
        // While the success dialog is up, hadFragmentShow is true. Its action clears the flag,
        // sets the countdown to 60 * 1000 = 60000 ms (one minute) and restarts the clock.
        // countdownTime is set before startTime so the clock starts from the new value.
        AddGameTimeSuccessDialog addGameTimeSuccessDialog = AddGameTimeSuccessDialog.newInstance();
        addGameTimeSuccessDialog.setOnActionCallback(() -> {
            puzzle.hadFragmentShow = false;
            puzzle.countdownTime = 60 * 1000L;
            puzzle.startTime();
        });
        addGameTimeSuccessDialog.show(puzzle.getSupportFragmentManager(),
                "addGameTimeSuccessDialog");
        puzzle.hadFragmentShow = true;
    }

    @Override
    public void onReTry() {
        // Reopens the entry dialog with the activity's current level and cup data, so the retry
        // keeps the same challenge.
        GameLogic.showGameEntryDialog(puzzle, puzzle.currentChallengeLevel, puzzle.cupBean);
    }

    @Override
    public void onClose() {
        puzzle.finish();
    }
}
