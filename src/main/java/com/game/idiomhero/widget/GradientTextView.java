/*
 * Text drawn with a vertical gradient between two colour resources, rebuilt to fit the view's
 * height.
 */
package com.game.idiomhero.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.game.matrix_crazygame.R;

/** Text painted with a top-to-bottom gradient. */
public class GradientTextView extends TextView {

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans 0 to the new height h, so it is rebuilt on each resize; past it,
        // CLAMP repeats the end colours.
        getPaint().setShader(new LinearGradient(0, 0, 0, h, getResources().getColor(R.color.idiom_gradient_top),
                getResources().getColor(R.color.idiom_gradient_bottom), Shader.TileMode.CLAMP));
    }
}
