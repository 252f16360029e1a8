/*
 * Counts seconds down on ForegroundTimer and reports each new value to a listener on the UI
 * thread. doTimeStart creates one task at a time, and doTimePause cancels it while keeping the
 * remaining count. increaseTime and resetTime change the count without touching the task.
 */
package com.daltedex.module_pixelpaint.util;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.ForegroundTimer;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.module_pixelpaint.listener.ITaskTimeListener;

import java.util.TimerTask;

public class TimerUtil {

    private static final String TAG = "TimerUtil";
    private ITaskTimeListener mTaskTimeListener;
    private GameTimerTask mTimerTask;
    private int mTotalSeconds;

    public TimerUtil(ITaskTimeListener taskTimeListener, int totalSeconds) {
        mTotalSeconds = totalSeconds;
        mTaskTimeListener = taskTimeListener;
    }

    /**
     * The first tick runs immediately, then every 1000 ms. If the count is not positive, the task
     * is kept but never scheduled, so later starts do nothing until doTimePause clears it.
     */
    public void doTimeStart() {
        TLog.i(TAG, "doTimeStart !!!");
        if (mTimerTask == null) {
            mTimerTask = new GameTimerTask();
            if (mTotalSeconds > 0) {
                ForegroundTimer.schedule(mTimerTask, 0, 1000);
            }
        }
    }

    private void cancelTimerTask() {
        TLog.i(TAG, "cancelTimerTask " + this);
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void doTimePause() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void increaseTime(int totalSeconds) {
        this.mTotalSeconds += totalSeconds;
    }

    /**
     * Decrements on the timer thread and posts the callback; the posted code reads the field when
     * it runs. Example: starting from 3, the ticks report 2, 1 and 0, and the task cancels itself
     * at 0.
     */
    private class GameTimerTask extends TimerTask {
        @Override
        public void run() {
            mTotalSeconds--;
            if (mTaskTimeListener != null) {
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mTaskTimeListener.onTimeChanged(mTotalSeconds);
                    }
                });
            }
            if (mTotalSeconds <= 0) {
                cancelTimerTask();
            }
        }
    }

    public void resetTime(int totalSeconds) {
        mTotalSeconds = totalSeconds;
    }

}
