package com.daltedex.module_pixelpaint.puzzle.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** The tray's horizontal list of pieces; DragViewContainer finds it by this type. */
public class PuzzleBlockRecyclerView extends RecyclerView {

    /**
     * Adds no behaviour. findTray matches this type, so replacing it with a plain RecyclerView
     * would stop pieces from being lifted.
     */
    public PuzzleBlockRecyclerView(Context context) {
        super(context);
    }

    public PuzzleBlockRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleBlockRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
