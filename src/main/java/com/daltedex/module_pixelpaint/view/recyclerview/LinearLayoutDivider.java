package com.daltedex.module_pixelpaint.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A divider between the items of a linear list, across or down it: the theme's list divider,
 * or the drawable that is set.
 */
public class LinearLayoutDivider extends DividerItemDecoration {

    public LinearLayoutDivider(Context context, int orientation) {
        // orientation is HORIZONTAL or VERTICAL of DividerItemDecoration; any other value throws
        // IllegalArgumentException.
        super(context, orientation);
    }
}
