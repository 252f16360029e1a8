package com.daltedex.module_pixelpaint.framework.anim.propertyanim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A small pool of ObjectAnimators for the endless shake and fade animations of list items and
 * views: {@link #ofFloat} lends one out set up like {@link ObjectAnimator#ofFloat}, and
 * {@link #reset} stops it and takes it back.
 */
public class ObjectAnimatorCache {

    /**
     * At most 16 returned animators are kept. Any more are dropped.
     */
    private static final int MAX_POOL_SIZE = 16;
    private static final long DEFAULT_DURATION = 300L;
    private static final ObjectAnimatorCache INSTANCE = new ObjectAnimatorCache();

    private final Deque<ObjectAnimator> mPool = new ArrayDeque<>();

    public static ObjectAnimatorCache getInstance() {
        return INSTANCE;
    }

    public static ObjectAnimatorTarget ofFloat(Object target, String propertyName, float... values) {
        ObjectAnimator animator = getInstance().obtain();
        animator.setTarget(target);
        animator.setValues(PropertyValuesHolder.ofFloat(propertyName, values));
        return new ObjectAnimatorTarget(animator);
    }

    /**
     * Stops the target's animator without calling its listeners and returns it to the pool.
     * A null target, or one already reset, is ignored.
     */
    public void reset(ObjectAnimatorTarget target) {
        if (target == null) {
            return;
        }
        // release() gives null on a second reset, so an animator is pooled at most once per loan.
        ObjectAnimator animator = target.release();
        if (animator == null) {
            return;
        }
        // The listeners are removed first, so cancel() below reaches none of them.
        animator.removeAllListeners();
        animator.removeAllUpdateListeners();
        animator.cancel();
        // Clearing the target keeps a pooled animator from holding on to the view.
        animator.setTarget(null);
        // The pool is locked here and in obtain, so lending and returning can happen on different
        // threads.
        synchronized (mPool) {
            if (mPool.size() < MAX_POOL_SIZE) {
                mPool.push(animator);
            }
        }
    }

    private ObjectAnimator obtain() {
        ObjectAnimator animator;
        synchronized (mPool) {
            // push and poll both use the head, so the animator returned last is lent first.
            animator = mPool.poll();
        }
        if (animator == null) {
            // A new ObjectAnimator already has these defaults (300 ms, no delay, no repeat,
            // accelerate-decelerate), so only pooled ones are reset.
            return new ObjectAnimator();
        }
        animator.setDuration(DEFAULT_DURATION);
        animator.setStartDelay(0);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;
    }
}
