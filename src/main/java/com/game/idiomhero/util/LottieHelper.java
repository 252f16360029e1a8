package com.game.idiomhero.util;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;

/**
 * Plays a Lottie animation folder from assets (data.json with its images/).
 */
public class LottieHelper {

    public static void playAnimation(LottieAnimationView view, String assetFolder, boolean loop) {
        // All arguments are passed through unchanged.
        LottieAnimUtils.startLottieAnim(view, assetFolder, loop);
    }
}
