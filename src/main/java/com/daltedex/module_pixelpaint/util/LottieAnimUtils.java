package com.daltedex.module_pixelpaint.util;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.daltedex.module_pixelpaint.framework.thread.Callback;

/**
 * Plays Lottie animations from assets. An animation named "x" is the folder "x" in assets,
 * holding data.json and its images in x/images.
 */
public class LottieAnimUtils {

    public static void startLottieAnim(LottieAnimationView view, String name) {
        startLottieAnim(view, name, false);
    }

    public static void startLottieAnim(LottieAnimationView view, String name, boolean loop) {
        prepare(view, name, loop);
        // prepare runs first, so nothing from an earlier animation on this view carries over.
        view.playAnimation();
    }

    /** Plays once or in a loop and reports the start, end, cancel and repeats to the listener. */
    public static void startLottieAnim(LottieAnimationView view, String name, boolean loop,
                                       Animator.AnimatorListener listener) {
        prepare(view, name, loop);
        if (listener != null) {
            // The next prepare on this view removes the listener again.
            view.addAnimatorListener(listener);
        }
        view.playAnimation();
    }

    /**
     * Reports each frame number (an Integer) that the animation reaches to the callback, on the
     * main thread. Frames that a slow draw skips are still reported, in order.
     */
    public static void startLottieAnim(final LottieAnimationView view, String name, boolean loop,
                                       final Callback<Integer> frameCallback) {
        prepare(view, name, loop);
        if (frameCallback != null) {
            view.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // State per listener. -1 means nothing reported yet, so frame 0 is reported too.
                private int mLastFrame = -1;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int frame = view.getFrame();
                    if (frame < mLastFrame) {
                        // the animation restarted (loop)
                        mLastFrame = -1;
                    }
                    // Reports every frame after the last one: last 3 and now 6 gives 4, 5, 6.
                    // After a loop wraps, reporting starts again at 0.
                    for (int f = mLastFrame + 1; f <= frame; f++) {
                        frameCallback.call(f);
                    }
                    mLastFrame = Math.max(mLastFrame, frame);
                }
            });
        }
        view.playAnimation();
    }

    /** Stops what the view played before and loads the named animation. */
    private static void prepare(LottieAnimationView view, String name, boolean loop) {
        // Cancelling before removing the listeners lets the old listeners hear the cancel.
        view.cancelAnimation();
        // Removes every listener on the view, including ones added outside this class.
        view.removeAllAnimatorListeners();
        view.removeAllUpdateListeners();
        view.setImageAssetsFolder(name + "/images");
        view.setAnimation(name + "/data.json");
        // A repeat count of 0 plays the animation once.
        view.setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
    }
}
