/*
 * Turns a horizontal ViewPager into a vertical one by swapping the touch axes and shifting each
 * page with a transformer. It also remembers a requested page until the adapter has enough pages
 * to move to it. A DataSetObserver on the current adapter checks the pending index again whenever
 * the data changes or an adapter is set.
 */
package com.daltedex.module_pixelpaint.view.verticalviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A ViewPager that pages up and down. updateCurrentIndex names the page to open on: the pager
 * moves there once the adapter holds that page.
 */
public class VerticalViewPagerFixed extends ViewPager {

    /**
     * Page waiting to be opened; -1 means none.
     */
    private int mPendingIndex = -1;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            PagerAdapter adapter = getAdapter();
            if (mPendingIndex >= 0 && adapter != null && adapter.getCount() > mPendingIndex) {
                int index = mPendingIndex;
                // Cleared before moving, so later data changes do not jump back to this page.
                mPendingIndex = -1;
                setCurrentItem(index, false);
            }
        }
    };

    public VerticalViewPagerFixed(Context context) {
        this(context, null);
    }

    public VerticalViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, (page, position) -> {
            // Cancels the pager's sideways offset and slides the page vertically instead: at
            // position 1 the page sits one full height below, in the same column.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        });
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public void updateCurrentIndex(int index) {
        mPendingIndex = index;
        mObserver.onChanged();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = getAdapter();
        if (old != null) {
            old.unregisterDataSetObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            mObserver.onChanged();
        }
    }

    /** The vertical move as the horizontal one the pager understands. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Maps y onto x and x onto y, each scaled to the other axis; on a 1080x1920 view, a touch
        // at (0, 1920) becomes (1080, 0).
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The event is the same object, so it is swapped back; children then still get the real
        // coordinates if the pager does not take the gesture.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
