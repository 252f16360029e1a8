package com.daltedex.module_pixelpaint.view.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.BounceInterpolator;

import com.daltedex.module_pixelpaint.util.DimentionUtil;

/** The gift box of the puzzle screen: it drops in from above, then keeps wobbling to be tapped. */
public class GiftBoxView extends AppCompatImageView {

    private AnimatorSet mAnimatorSet;

    public GiftBoxView(Context context) {
        super(context);
    }

    public GiftBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showGiftBoxDropAnim() {
        cancelAnim();
        setVisibility(VISIBLE);
        ObjectAnimator drop = ObjectAnimator.ofFloat(this, "translationY", -DimentionUtil.dp2px(200), 0);
        drop.setDuration(800);
        drop.setInterpolator(new BounceInterpolator());
        ObjectAnimator wobble = ObjectAnimator.ofFloat(this, "rotation", 0, -12, 12, 0);
        wobble.setDuration(600);
        wobble.setStartDelay(400);
        wobble.setRepeatCount(ValueAnimator.INFINITE);
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playSequentially(drop, wobble);
        mAnimatorSet.start();
    }

    public void cancelAnim() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
        setRotation(0);
    }
}
