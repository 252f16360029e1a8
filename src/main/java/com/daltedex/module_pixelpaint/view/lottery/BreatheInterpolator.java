package com.daltedex.module_pixelpaint.view.lottery;

import android.animation.TimeInterpolator;

/**
 * A breathing pace: slow in and out, quick in the middle, as a half cosine wave.
 */
public class BreatheInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        // 0, 0.5 and 1 map to themselves; 0.25 gives about 0.146.
        return (float) (1 - Math.cos(input * Math.PI)) / 2f;
    }
}
