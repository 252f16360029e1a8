/*
 * RecyclerView whose fling can be turned off with setFlingAble; while off, fling returns false and
 * starts no fling, otherwise the default behaviour applies.
 */
package com.daltedex.module_pixelpaint.track.gallery;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FlingRecycleView extends RecyclerView {

    private boolean mIsFlingAble = true;

    public FlingRecycleView(Context context) {
        super(context);
    }

    public FlingRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlingRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFlingAble(boolean flingAble) {
        mIsFlingAble = flingAble;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Short-circuits, so the parent fling is not called at all when flinging is disabled.
        return mIsFlingAble && super.fling(velocityX, velocityY);
    }
}
