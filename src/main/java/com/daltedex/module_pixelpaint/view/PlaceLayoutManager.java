/*
 * Grid layout manager whose constructors pass straight to GridLayoutManager; getInstance provides
 * a two-column, vertical, non-reversed setup.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class PlaceLayoutManager extends GridLayoutManager {

    public PlaceLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PlaceLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public PlaceLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }


    /**
     * Builds a new manager on each call; a layout manager can be attached to only one RecyclerView
     * at a time.
     */
    public static PlaceLayoutManager getInstance(Context context) {
        return new PlaceLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
    }

}
