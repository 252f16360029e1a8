/*
 * getItemOffsets reserves a right gap for each cell that does not end at the last span, and a
 * bottom gap for each cell not in the last row (or in every row when showLastLine is set). onDraw
 * fills those same gaps in the paint colour by reusing getItemOffsets for each visible child.
 * Without a GridLayoutManager, each item is its own row with spanCount 1, so it gets no right gap.
 * The Builder gathers spans and colour.
 */
package com.daltedex.smartdialer.gamecenter.sign.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps between the cells of a grid, painted in one colour: a horizontal span after every cell but
 * the last of a row, a vertical span under every row (under the last row only when asked).
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpan;
    private final int mVerticalSpan;
    private final boolean mShowLastLine;
    private final Paint mPaint = new Paint();

    private GridItemDecoration(Builder builder) {
        // The float span is truncated toward zero; for example, 2.7f gives 2 pixels.
        mHorizontalSpan = (int) builder.horizontalSpan;
        mVerticalSpan = builder.verticalSpan;
        mShowLastLine = builder.showLastLine;
        mPaint.setColor(builder.color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, androidx.recyclerview.widget.RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int spanCount = 1;
        int spanIndex = 0;
        int rowOfItem = position;
        int lastRow = count - 1;
        // A grid reads real span and row data from its SpanSizeLookup, and the last row is the
        // group of the final item.
        if (parent.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager) {
            androidx.recyclerview.widget.GridLayoutManager manager =
                    (androidx.recyclerview.widget.GridLayoutManager) parent.getLayoutManager();
            androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
            spanCount = manager.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            rowOfItem = lookup.getSpanGroupIndex(position, spanCount);
            lastRow = lookup.getSpanGroupIndex(count - 1, spanCount);
            // Moves spanIndex to the cell's last span, so a wide cell that reaches the right edge
            // gets no right gap. Example: with 4 spans, a cell starting at span 2 with size 2 ends
            // at 3, so right is 0.
            spanIndex += lookup.getSpanSize(position) - 1;
        }
        int right = spanIndex < spanCount - 1 ? mHorizontalSpan : 0;
        // Example: 7 items in 3 columns fall in rows 0 to 2, so item 6 in row 2 gets a bottom gap
        // only with showLastLine.
        int bottom = rowOfItem < lastRow || mShowLastLine ? mVerticalSpan : 0;
        outRect.set(0, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, androidx.recyclerview.widget.RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            getItemOffsets(offsets, child, parent, state);
            // The first rectangle covers the right gap and the corner below it; the second covers
            // the bottom gap under the cell. onDraw paints beneath the item views.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right,
                    child.getBottom() + offsets.bottom, mPaint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                    child.getBottom() + offsets.bottom, mPaint);
        }
    }

    public static class Builder {
        private final Context mContext;
        private float horizontalSpan;
        private int verticalSpan;
        private int color;
        /**
         * Defaults to true, so the last row also gets a bottom gap unless this is turned off.
         */
        private boolean showLastLine = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setHorizontalSpan(float span) {
            horizontalSpan = span;
            return this;
        }

        public Builder setVerticalSpan(int span) {
            verticalSpan = span;
            return this;
        }

        public Builder setColorResource(int colorRes) {
            // Resolved at once with the builder's context. Without this call the colour stays 0,
            // which is fully transparent.
            color = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        public Builder setShowLastLine(boolean show) {
            showLastLine = show;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
