package com.daltedex.module_pixelpaint.anim;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import com.daltedex.module_pixelpaint.R;

/**
 * Attention animations. A shake keeps its animator on the view under R.id.puzzle_anim_shake, so
 * the owner can cancel it.
 */
public class AnimManager {

    private static final AnimManager INSTANCE = new AnimManager();

    public static AnimManager getInstance() {
        return INSTANCE;
    }

    private AnimManager() {
    }

    /** Wiggles the view (±15°) once a second until the animator under the tag is cancelled. */
    public void startShakeAnimator(View view) {
        Object old = view.getTag(R.id.puzzle_anim_shake);
        // Cancelling the previous animator keeps two animators from fighting over the rotation
        // when a shake restarts.
        if (old instanceof ObjectAnimator) {
            ((ObjectAnimator) old).cancel();
        }
        // The wiggle fills the first half of each cycle, and the second half holds at 0° as a
        // pause.
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -15f),
                Keyframe.ofFloat(0.2f, 15f),
                Keyframe.ofFloat(0.3f, -15f),
                Keyframe.ofFloat(0.4f, 15f),
                Keyframe.ofFloat(0.5f, 0f),
                Keyframe.ofFloat(1f, 0f));
        // 1000 ms per cycle, so the keyframes in the first half are 100 ms apart.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, rotation).setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        view.setTag(R.id.puzzle_anim_shake, animator);
        animator.start();
    }
}
