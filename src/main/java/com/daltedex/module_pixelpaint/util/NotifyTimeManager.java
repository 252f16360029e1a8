/*
 * Calls a listener's onShowClose once, on the Timer's own background thread rather than the main
 * thread, so a listener must switch threads before touching views.
 */
package com.daltedex.module_pixelpaint.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 创建5秒后通知监听者显示关闭按钮
 */
public class NotifyTimeManager {

    private Timer mTimer;
    private TimerTask mShowCloseTask;
    private static volatile NotifyTimeManager mInstance;
    private TimeListener mListener;

    /**
     * The countdown starts here, not when a listener is set, so a listener attached after the task
     * has run is never called.
     */
    public NotifyTimeManager() {
        mTimer = new Timer();
        mShowCloseTask = new TimerTask() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onShowClose();
                }
            }
        };
        mTimer.schedule(mShowCloseTask, 5 * 1000);
    }

    public static NotifyTimeManager getInstance() {
        if (mInstance == null) {
            synchronized (NotifyTimeManager.class) {
                if (mInstance == null) {
                    mInstance = new NotifyTimeManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Cancels the pending task and clears the shared instance, so the next getInstance builds a
     * new object with a new five-second countdown. This object cannot be restarted afterwards.
     */
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mShowCloseTask != null) {
            mShowCloseTask.cancel();
            mShowCloseTask = null;
        }
        if (mInstance != null) {
            mInstance = null;
        }
    }

    public interface TimeListener {
        void onShowClose();
    }

    public void setTimeListener(TimeListener listener) {
        mListener = listener;
    }
}
