/*
 * Plays a drop-then-sway animation on an image: a bouncing fall from above into place, then
 * endless rocking. Both run in one AnimatorSet, which cancelAnim stops and undoes.
 */
package com.daltedex.module_pixelpaint.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

/**
 * The puzzle screen's gift box: it drops in from above, bounces, then sways until it is taken
 * away.
 */
public class GiftBoxView extends ImageView {

    private AnimatorSet mAnimator;

    public GiftBoxView(Context context) {
        this(context, null);
    }

    public GiftBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showGiftBoxDropAnim() {
        // Stops any running set first, so a second call restarts from the top.
        cancelAnim();
        setVisibility(VISIBLE);
        // Starts the view above its parent's top edge: with top 400 and height 150 it begins at
        // -550. A view not yet measured uses 200 for its height.
        float from = -(getTop() + (getHeight() > 0 ? getHeight() : 200));
        ObjectAnimator drop = ObjectAnimator.ofFloat(this, "translationY", from, 0f);
        drop.setDuration(800);
        drop.setInterpolator(new BounceInterpolator());
        ObjectAnimator sway = ObjectAnimator.ofFloat(this, "rotation", 0f, -10f, 10f, -10f, 0f);
        sway.setDuration(1200);
        sway.setStartDelay(600);
        // The sway repeats forever, so the set never ends on its own.
        sway.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator = new AnimatorSet();
        mAnimator.playSequentially(drop, sway);
        mAnimator.start();
    }

    public void cancelAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Cancel leaves the properties wherever they stopped, so they are reset here.
        setTranslationY(0f);
        setRotation(0f);
    }
}
