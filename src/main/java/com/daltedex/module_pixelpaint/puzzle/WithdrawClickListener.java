/*
 * Handles the withdraw button on the puzzle screen. It notifies PixelPaintExpEntry, marks the
 * activity as heading to withdrawal and records a stat event tagged with the puzzle game.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;

import java.util.HashMap;
import java.util.Map;

class WithdrawClickListener implements View.OnClickListener {

    final PuzzleActivity puzzle;

    WithdrawClickListener(PuzzleActivity puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void onClick(View v) {
        PixelPaintExpEntry.onCoinClick();
        // Only sets a flag on the activity here; the activity decides what to do with it.
        puzzle.isGotoWithDraw = true;
        Map<String, Object> map = new HashMap<>();
        map.put("event", "withdraw_cash_button_click");
        map.put("game", "puzzle");
        StatRecorder.record("path_game_page", map);
    }
}
