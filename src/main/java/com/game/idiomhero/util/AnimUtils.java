package com.game.idiomhero.util;

import android.view.View;

import com.daltedex.module_pixelpaint.util.AnimationUtil;

/**
 * Animations of the game-centre dialogs.
 */
public class AnimUtils {

    /** The endless hint shake of the module's dialogs; stop it with clearAnimation(). */
    public static void startAnimation(View view) {
        AnimationUtil.execShake(view);
    }
}
