/*
 * Extends NestedScrollView to report a three-value scroll state (idle, touch scroll, fling) and a
 * scroll direction to one listener. Down, up and cancel events set or clear a touched flag, and
 * onScrollChanged uses that flag to choose touch scroll or fling. Stop detection runs on a
 * main-looper handler: each scroll change or finger lift reschedules a poll of getScrollY, and
 * idle is reported once the finger is up and the offset did not change between two polls. The
 * direction found during a drag is kept and handed to the next state-change callback, then reset
 * to none. Pending polls are dropped when the view is detached.
 */
package com.daltedex.module_pixelpaint.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class StateScrollView extends NestedScrollView {

    /**
     * Poll interval. The first poll after a reset only records the offset, so idle usually arrives
     * about two intervals after the last movement: for example, a last change at 0 ms, a poll at
     * 300 ms that records Y, and a poll at 600 ms that sees the same Y and reports idle.
     */
    private static final int CHECK_SCROLL_STOP_DELAY_MILLIS = 300;
    private static final int MSG_SCROLL = 1;
    private static final int SCROLL_ORIENTATION_NONE = 0;

    /**
     * Set only by ACTION_DOWN in the intercept path, and cleared by up or cancel in either path.
     */
    private boolean mIsTouched = false;
    /**
     * Starts at 0, which is SCROLL_STATE_IDLE, so the first idle poll does not notify the
     * listener.
     */
    private int mScrollState = 0;

    private OnScrollListener mOnScrollListener;

    /**
     * Holds UP or DOWN from the last onScroll callback until setScrollState passes it on and
     * resets it to NONE.
     */
    private int mScrollOrientation;
    private static final int SCROLL_ORIENTATION_UP = 1;
    private static final int SCROLL_ORIENTATION_DOWN = 2;
    /**
     * Time of the previous onScrollChanged call; a direction is only reported when a move follows
     * a gap of more than 200 ms.
     */
    long mLastSlipTime;

    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        // Integer.MIN_VALUE means no poll has been recorded since the last idle, so the first poll
        // can never match.
        private int mLastY = Integer.MIN_VALUE;

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SCROLL) {
                int curY = getScrollY();
                // Idle needs both the finger up and an unchanged offset across one full interval;
                // otherwise the offset is stored and another poll is queued.
                if (!mIsTouched && mLastY == curY) {
                    mLastY = Integer.MIN_VALUE;
                    setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                } else {
                    mLastY = curY;
                    restartCheckStopTiming();
                }
                return true;
            }
            return false;
        }
    });

    private void restartCheckStopTiming() {
        // Removing first keeps at most one poll pending, so repeated calls push the check back
        // instead of stacking up.
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, CHECK_SCROLL_STOP_DELAY_MILLIS);
    }

    public StateScrollView(Context context) {
        super(context);
    }

    public StateScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down is caught here because this runs before the parent decides whether to intercept;
        // onTouchEvent below only handles up and cancel.
        handleDownEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleUpEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Any movement while the finger is down counts as touch scroll; movement after release
        // counts as fling and restarts the stop timer.
        if (mIsTouched) {
            setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        } else {
            setScrollState(OnScrollListener.SCROLL_STATE_FLING);
            // 滚动后一定时间内都没有滚动即为停止
            restartCheckStopTiming();
        }
        if (null != mOnScrollListener) {
            // down
            if (mIsTouched && (t - oldt) > 1 && System.currentTimeMillis() - mLastSlipTime > 200) {
                mScrollOrientation = SCROLL_ORIENTATION_DOWN;
                mOnScrollListener.onScroll(mScrollOrientation);
            }
            // up
            if (mIsTouched && (oldt - t) > 1 && System.currentTimeMillis() - mLastSlipTime > 200) {
                mScrollOrientation = SCROLL_ORIENTATION_UP;
                mOnScrollListener.onScroll(mScrollOrientation);
            }
        }
        // Updated after the checks so the 200 ms gap is measured from the previous scroll change,
        // not the current one.
        mLastSlipTime = System.currentTimeMillis();
    }

    private void handleDownEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouched = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsTouched = false;
                // 滚动后一定时间内都没有滚动即为停止
                restartCheckStopTiming();
                break;
            default:
                break;
        }
    }

    private void handleUpEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsTouched = false;
                // 滚动后一定时间内都没有滚动即为停止
                restartCheckStopTiming();
                break;
            default:
                break;
        }
    }

    private void setScrollState(int scrollState) {
        if (mScrollState != scrollState) {
            mScrollState = scrollState;
            if (null != mOnScrollListener)
                mOnScrollListener.onScrollStateChanged(this, scrollState, mScrollOrientation);
            // Reset after notifying so a stale direction is not sent with a later state change.
            mScrollOrientation = SCROLL_ORIENTATION_NONE;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the pending poll so the main-looper handler does not run it after the view leaves
        // the window.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    /**
     * onScroll receives UP (1) or DOWN (2). The orientation passed to onScrollStateChanged can
     * also be 0 when no direction was found since the last change.
     */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        /**
         * @param scrollState {@link #SCROLL_STATE_IDLE}, {@link #SCROLL_STATE_TOUCH_SCROLL} or {@link #SCROLL_STATE_FLING}
         */
        void onScrollStateChanged(StateScrollView view, int scrollState, int orientation);

        void onScroll(int mScrollOrientation);
    }
}
