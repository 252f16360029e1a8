/*
 * Animation listener that shows a count on PuzzleActivity's countdown-times label once the
 * animation finishes, then cancels the Lottie view.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.animation.Animator;
import android.view.View;

class CountTimesAnimListener implements Animator.AnimatorListener {

    final PuzzleActivity puzzle;
    final int count;

    CountTimesAnimListener(PuzzleActivity puzzle, int count) {
        this.puzzle = puzzle;
        this.count = count;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        puzzle.mTVCountDownTimes.setVisibility(View.VISIBLE);
        // A count of 0 or below shows "+" in place of a number; for example 3 shows "3" and 0
        // shows "+".
        puzzle.mTVCountDownTimes.setText(count < 1 ? "+" : String.format("%d", count));
        puzzle.mLottieShow.cancelAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
