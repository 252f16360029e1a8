package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text in the game's rounded CJK face; the face is not shipped, so the system's bold face stands
 * in for it.
 */
public class HanRoundedTextView extends TextView {

    public HanRoundedTextView(Context context) {
        this(context, null);
    }

    public HanRoundedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HanRoundedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bold is synthesized on the paint, so no bold font file is needed for any face the text
        // uses.
        getPaint().setFakeBoldText(true);
    }
}
