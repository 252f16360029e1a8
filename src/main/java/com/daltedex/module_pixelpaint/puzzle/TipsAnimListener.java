/*
 * Animation listener that shows a count on PuzzleActivity's tips label once the animation
 * finishes, then cancels the tips Lottie view.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.animation.Animator;
import android.view.View;

class TipsAnimListener implements Animator.AnimatorListener {

    final PuzzleActivity puzzle;
    final int count;

    TipsAnimListener(PuzzleActivity puzzle, int count) {
        this.puzzle = puzzle;
        this.count = count;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        puzzle.mTvTips.setVisibility(View.VISIBLE);
        // Counts below 1 show "+"; for example 2 shows "2". The text comes from String.valueOf
        // rather than a format string.
        puzzle.mTvTips.setText(count < 1 ? "+" : String.valueOf(count));
        puzzle.mLottieTips.cancelAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
