/*
 * Logs a ranking click event and then opens the ranking screen when the underlined link on the
 * puzzle finish screen is tapped.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;

class RankClickListener implements View.OnClickListener{

    final PuzzleCompleteActivity activity;

    RankClickListener(PuzzleCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StatRecorder.recordEvent("path_puzzle", "rank_click");
        PixelPaintExpEntry.gotoRanking();
    }
}
