/*
 * Wraps an Android CountDownTimer so callers get its ticks and its end through a TimerCallBack
 * they can set or swap at any time. The callback is read at each event, so it may be set before or
 * after start(); while none is set, events are dropped. cancel() stops the timer, and start() runs
 * it again from the full duration.
 */
package com.daltedex.smartdialer.gamecenter.util;

import android.os.CountDownTimer;

/**
 * A countdown on the main thread that reports each tick and the end to its callback.
 */
public class CountDownTimerUtil {

    private final CountDownTimer mTimer;
    /**
     * Not final and read on every event; null means ticks and the finish are ignored.
     */
    private TimerCallBack mCallBack;

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mCallBack != null) {
                    mCallBack.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (mCallBack != null) {
                    mCallBack.onFinish();
                }
            }
        };
    }

    public void setOnTimerCallBack(TimerCallBack callBack) {
        mCallBack = callBack;
    }

    public void start() {
        mTimer.start();
    }

    public void cancel() {
        mTimer.cancel();
    }

    public interface TimerCallBack {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
