/*
 * Lays out a RecyclerView as a single line and keeps the selected item in the middle. attach
 * installs this manager, a LinearSnapHelper and a scroll listener. After a layout, padding of half
 * the free space lets the first and last items reach the centre. Each scroll step gives every
 * shown item its clamped distance from the centre, through the transformer. When scrolling stops,
 * the snap view becomes the selection, and the listener hears of it only when the position
 * changes.
 */
package com.daltedex.module_pixelpaint.track.gallery;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * A one-row gallery that centres its items: a scroll ends on the item nearest the middle, which
 * becomes the selected one. The transformer is told, for every item shown, how far it is from
 * the middle in item widths (0 in the middle, -1 one item before, 1 one after).
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private RecyclerView mRecyclerView;
    private ItemTransformer mItemTransformer;
    private OnItemSelectedListener mOnItemSelectedListener;
    private int mInitialPosition;
    /**
     * -1 until the first selection; after that, the position last reported to the listener.
     */
    private int mSelectedPosition = -1;

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void attach(RecyclerView recyclerView, int selectedPosition) {
        mRecyclerView = recyclerView;
        mInitialPosition = Math.max(0, selectedPosition);
        recyclerView.setLayoutManager(this);
        // Lets items scroll into the padding added in onLayoutCompleted instead of being clipped
        // at its edge.
        recyclerView.setClipToPadding(false);
        mSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(androidx.recyclerview.widget.RecyclerView rv, int dx, int dy) {
                transformItems();
            }

            @Override
            public void onScrollStateChanged(androidx.recyclerview.widget.RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectCentre();
                }
            }
        });
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        mItemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    @Override
    public void onLayoutCompleted(androidx.recyclerview.widget.RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (mRecyclerView == null || getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        // The padding is taken from the first child alone; for example, a 1080-wide list with
        // 360-wide items gives (1080 - 360) / 2 = 360 on each side.
        int pad = (getOrientation() == HORIZONTAL ? getWidth() - child.getWidth() : getHeight() - child.getHeight()) / 2;
        int current = getOrientation() == HORIZONTAL ? mRecyclerView.getPaddingLeft() : mRecyclerView.getPaddingTop();
        if (pad > 0 && pad != current) {
            // The padding is changed in a posted task, not during layout; the scroll that follows
            // puts the selected or initial item at the padded start, which is the centre.
            mRecyclerView.post(() -> {
                if (getOrientation() == HORIZONTAL) {
                    mRecyclerView.setPadding(pad, mRecyclerView.getPaddingTop(), pad, mRecyclerView.getPaddingBottom());
                } else {
                    mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), pad, mRecyclerView.getPaddingRight(), pad);
                }
                scrollToPositionWithOffset(mSelectedPosition >= 0 ? mSelectedPosition : mInitialPosition, 0);
            });
            // Transforming and selecting are skipped until the layout that follows the padding
            // change.
            return;
        }
        transformItems();
        // A selection is made here only while nothing is selected yet; after that, the selection
        // changes when a scroll settles.
        if (mSelectedPosition < 0) {
            selectCentre();
        }
    }

    @Override
    public void smoothScrollToPosition(androidx.recyclerview.widget.RecyclerView recyclerView,
                                       androidx.recyclerview.widget.RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the shift that moves the item's centre onto the box's centre; for
                // example, box 0 to 1080 and item 100 to 400 give 540 - 250 = 290.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private void transformItems() {
        if (mItemTransformer == null) {
            return;
        }
        float centre = getOrientation() == HORIZONTAL
                ? getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f
                : getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = getOrientation() == HORIZONTAL ? child.getWidth() : child.getHeight();
            float childCentre = getOrientation() == HORIZONTAL
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // Distance from the centre in item sizes, clamped to -1..1; for example, a 360-wide
            // item whose centre is 180 past the middle gets 0.5.
            float fraction = size == 0 ? 0 : (childCentre - centre) / size;
            mItemTransformer.transformItem(this, child, Math.max(-1f, Math.min(1f, fraction)));
        }
    }

    private void selectCentre() {
        // The snap helper picks the item nearest the centre, so the selection matches where the
        // scroll snapped.
        View centre = mSnapHelper.findSnapView(this);
        if (centre == null) {
            return;
        }
        int position = getPosition(centre);
        // An unchanged position is not reported again, so settling on the same item stays silent.
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(mRecyclerView, centre, position);
            }
        }
    }
}
