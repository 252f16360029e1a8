package com.daltedex.module_pixelpaint.puzzle;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.daltedex.module_pixelpaint.framework.activity.BasicActivity;

/**
 * Watches for an idle player: after timeStart(ms), timerFinish runs on the main thread once no
 * touch has come for ms; each touch starts the wait again. It stops while the page is paused and
 * after it has fired, until the next timeStart.
 */
public class MonitorActionsActivity extends BasicActivity {

    private final Handler mIdleHandler = new Handler(Looper.getMainLooper());
    /**
     * The task zeroes mIdleMillis before timerFinish runs, so touches after it fires no longer
     * restart the wait. Only a new timeStart arms it again.
     */
    private final Runnable mIdleTask = () -> {
        mIdleMillis = 0;
        timerFinish();
    };
    private int mIdleMillis;

    public void timeStart(int millis) {
        mIdleMillis = millis;
        // Removing first keeps at most one task pending, so each touch pushes the deadline back
        // instead of stacking calls.
        mIdleHandler.removeCallbacks(mIdleTask);
        mIdleHandler.postDelayed(mIdleTask, millis);
    }

    public void timerFinish() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mIdleMillis > 0) {
            timeStart(mIdleMillis);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zeroing stops touches while paused from re-arming the timer.
        mIdleMillis = 0;
        mIdleHandler.removeCallbacks(mIdleTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIdleHandler.removeCallbacks(mIdleTask);
    }
}
