package com.daltedex.dialer.base.ui;

import android.graphics.Typeface;

/** Typefaces of the dialer's views; ICON1_V6 draws the close button's label. */
public class TouchPalTypeface {
    /**
     * The plain system default typeface; no icon font is loaded here.
     */
    public static final Typeface ICON1_V6 = Typeface.DEFAULT;
}
