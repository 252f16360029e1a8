package com.daltedex.module_pixelpaint.framework.anim.propertyanim;

import android.animation.ObjectAnimator;

/**
 * An animator lent out by {@link ObjectAnimatorCache}; hand it back with
 * {@link ObjectAnimatorCache#reset(ObjectAnimatorTarget)} when the animation is over.
 */
public class ObjectAnimatorTarget {

    private ObjectAnimator mObjectAnimator;

    ObjectAnimatorTarget(ObjectAnimator objectAnimator) {
        mObjectAnimator = objectAnimator;
    }

    /**
     * Gives null after reset. An animator read earlier may by then be lent out again.
     */
    public ObjectAnimator getObjectAnimator() {
        return mObjectAnimator;
    }

    /** Takes the animator back; later calls give null. */
    synchronized ObjectAnimator release() {
        ObjectAnimator animator = mObjectAnimator;
        mObjectAnimator = null;
        return animator;
    }
}
