/*
 * Wraps a platform GestureDetector whose listener forwards only long presses to the given
 * listener. The owner must pass every touch event of a gesture to onTouchEvent, starting with the
 * down event, or no long press is reported.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports a long press (a touch held still for the system's long-press time) from the touch
 * events it is fed.
 */
public class LongPressDetector {

    public interface OnLongPressListener {
        void onLongPress(MotionEvent e);
    }

    private final GestureDetector mGestureDetector;

    public LongPressDetector(Context context, final OnLongPressListener listener) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes onTouchEvent report the down event as handled, so a view
                // returning that result keeps receiving the gesture.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A null listener is allowed; long presses are then ignored.
                if (listener != null) {
                    listener.onLongPress(e);
                }
            }
        });
        mGestureDetector.setIsLongpressEnabled(true);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The result is true for the down event, so it can be returned from a view's onTouchEvent.
        return mGestureDetector.onTouchEvent(event);
    }
}
