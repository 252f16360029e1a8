package com.game.idiomhero.util;

import android.animation.TimeInterpolator;

/**
 * Goes through the animation's values and back within one cycle (0 → 1 → 0, easing at both
 * ends), so that a repeating scale animation breathes without a jump at each restart.
 */
public class ScaleInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        // sin(πx) gives 0 at 0, 1 at 0.5 and 0 at 1. For example, 0.25 gives about 0.71.
        return (float) Math.sin(Math.PI * input);
    }
}
