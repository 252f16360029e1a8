/*
 * Shows a countdown as text. startCountDown records the end time on the elapsed clock, and run
 * starts a CountDownTimer that writes prefix, formatted seconds and suffix on each tick. When the
 * timer finishes, it restores the normal text, makes the view clickable and calls the listener. If
 * its context is a LifecycleOwner, the view observes it: onResume re-syncs the shown time to the
 * recorded end, and onDestroy cancels. Detaching from the window also cancels, unless
 * setCloseKeepCountDown(true) was called.
 */
package com.daltedex.smartdialer.giftrain;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that counts down whole seconds: countDownPrefix + time + countDownSuffix while counting,
 * the normal text before and after. It follows the lifecycle of its activity: it stops when the page
 * is destroyed, and when the view is closed unless it is to keep counting then.
 */
public class CountDownTextView extends TextView implements LifecycleObserver {

    /**
     * Shown before a countdown starts and again after it finishes.
     */
    private String mNormalText = "";
    private String mCountDownPrefix = "";
    private String mCountDownSuffix = "";
    private boolean mCloseKeepCountDown;
    /**
     * Applied only while counting; finishing always makes the view clickable again.
     */
    private boolean mCountDownClickable = true;
    /**
     * False shows plain seconds; true lets format() pick seconds, mm:ss or hh:mm:ss by size.
     */
    private boolean mShowFormatTime;
    private String mTimeFormatSS = "%d";
    private OnCountDownFinishListener mFinishListener;
    private CountDownTimer mTimer;
    /**
     * End time on SystemClock.elapsedRealtime, which keeps running through deep sleep; onResume
     * measures against it.
     */
    private long mEndElapsed;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only a LifecycleOwner context is observed. Otherwise onResume and onDestroy never run,
        // and only detaching stops the count.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    public void setNormalText(String text) {
        mNormalText = text;
        // During a count, the new text is kept for the end rather than shown.
        if (mTimer == null) {
            setText(text);
        }
    }

    public void setCountDownText(String prefix, String suffix) {
        mCountDownPrefix = prefix;
        mCountDownSuffix = suffix;
    }

    public void setCloseKeepCountDown(boolean keep) {
        mCloseKeepCountDown = keep;
    }

    public void setCountDownClickable(boolean clickable) {
        mCountDownClickable = clickable;
    }

    public void setShowFormatTime(boolean show) {
        mShowFormatTime = show;
    }

    /** The format of a time under one minute, e.g. "%ds". */
    public void setTimeFormatSS(String format) {
        mTimeFormatSS = format;
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        mFinishListener = listener;
    }

    public void startCountDown(long seconds) {
        // For example, 30 s started at elapsed 100000 ms ends at 130000 ms.
        mEndElapsed = SystemClock.elapsedRealtime() + seconds * 1000L;
        run(seconds * 1000L);
    }

    private void run(long millis) {
        // Cancels any running timer first, so a restart replaces it rather than running alongside.
        cancel();
        setClickable(mCountDownClickable);
        showTime(millis);
        mTimer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before the listener runs, so setNormalText called from the listener
                // shows at once.
                mTimer = null;
                setClickable(true);
                setText(mNormalText);
                if (mFinishListener != null) {
                    mFinishListener.onFinish();
                }
            }
        };
        mTimer.start();
    }

    private void showTime(long millis) {
        // Rounds up to whole seconds: 1500 ms shows 2, 1000 shows 1 and 0 shows 0.
        long seconds = (millis + 999) / 1000;
        setText(mCountDownPrefix + format(seconds) + mCountDownSuffix);
    }

    /**
     * With formatting on: 45 with "%ds" gives "45s", 125 gives "02:05" and 3725 gives "01:02:05".
     */
    String format(long seconds) {
        if (!mShowFormatTime) {
            return String.valueOf(seconds);
        }
        if (seconds < 60) {
            return String.format(mTimeFormatSS, seconds);
        }
        if (seconds < 3600) {
            return String.format("%02d:%02d", seconds / 60, seconds % 60);
        }
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /** The page is back: the time shown catches up with the clock. */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        if (mTimer != null) {
            // Only redraws the label from the recorded end, showing 0 if the end has passed; the
            // timer itself is not rescheduled.
            showTime(Math.max(0, mEndElapsed - SystemClock.elapsedRealtime()));
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps counting off-window only when asked; ON_DESTROY still cancels.
        if (!mCloseKeepCountDown) {
            cancel();
        }
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }
}
