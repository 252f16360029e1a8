/*
 * RecyclerView that can draw a chosen child above most of its siblings. getChildDrawingOrder swaps
 * the selected child's drawing slot with the last or second-to-last slot. The value passed to
 * setSelectPosition is used directly as a child index, and the default of -1 keeps normal order.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ScaleRecycleView extends RecyclerView {
    private int mSelectedPosition = -1;

    public ScaleRecycleView(Context context) {
        super(context);
        init();
    }

    public ScaleRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // Without this, RecyclerView never consults getChildDrawingOrder.
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

    }

    public void setSelectPosition(int scalecount) {
        this.mSelectedPosition = scalecount;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int selectPosition = mSelectedPosition;
        if (selectPosition >= 0) {
            // 当前选中 child 放在最后一个位置
            if (selectPosition >= childCount - 3) {
                if (i == childCount - 1) {
                    return selectPosition;
                }
                if (i == selectPosition) {
                    return childCount - 1;
                }
            } else {
                if (i == childCount - 2) {
                    return selectPosition;
                }
                if (i == selectPosition) {
                    return childCount - 2;
                }
            }
        }
        return i;
    }

}
