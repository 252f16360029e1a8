package com.daltedex.module_pixelpaint.util;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;

/**
 * View animations shared by the reward dialogs.
 */
public class AnimationUtil {

    /**
     * Wiggles the view around its centre without end, as a hint to tap it. It is a view
     * animation, so the caller stops it with {@link View#clearAnimation()}.
     */
    public static void execShake(View view) {
        if (view == null) {
            return;
        }
        RotateAnimation shake = new RotateAnimation(-8f, 8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Two back-and-forth cycles in each 800 ms run.
        shake.setInterpolator(new CycleInterpolator(2));
        shake.setDuration(800);
        shake.setStartOffset(400);
        // Repeats until cleared. The view keeps the animation while it stays on screen.
        shake.setRepeatCount(Animation.INFINITE);
        view.startAnimation(shake);
    }

    /**
     * An animator listener with empty bodies, for callers that need only some of the callbacks.
     */
    public static class SimpleAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
