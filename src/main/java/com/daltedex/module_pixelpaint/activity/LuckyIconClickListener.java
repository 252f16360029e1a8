/*
 * Records a lucky red pocket click with source puzzle to StatRecorder, then asks the owning
 * PuzzleActivity to fetch reward info.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;

import java.util.HashMap;
import java.util.Map;

class LuckyIconClickListener implements View.OnClickListener
{
    final PuzzleActivity owner;

    LuckyIconClickListener(final PuzzleActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", "lucky_icon_click");
        map.put("source", "puzzle");
        StatRecorder.record("path_lucky_red_pocket", map);
        // The stat is recorded before the reward request on every click.
        owner.getRewardInfo();
    }
}
