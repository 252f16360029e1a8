/*
 * Shows a "get lucky" button that switches between a tappable state and a per-second countdown
 * label, and reports each tap with the current status to a listener. updateStatus takes the lucky
 * count and cooldown length from a RainBean, and checkStatus then picks a status. setStatus swaps
 * the two child views and starts an RxJava interval for the countdown. The cooldown deadline is
 * kept as an epoch second in PrefUtil, so a countdown can resume when the view is rebuilt within
 * the interval.
 */
package com.daltedex.smartdialer.giftrain;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.giftrain.data.RainBean;
import com.game.matrix_crazygame.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class LuckyBtn extends FrameLayout implements View.OnClickListener {
    /**
     * These values reach the listener as the status argument; only STATUS_COUNTDOWN shows the
     * countdown label, and the other three show the button.
     */
    public final static int STATUS_DISABLE = 0;
    public final static int STATUS_READY = 1;
    public final static int STATUS_COUNTDOWN = 2;
    public final static int STATUS_DAILY_LIMIT = 3;

    // Pref key holding the epoch second at which the button becomes ready again
    private static final String NEXT_ACTIVE_KEY = "next_active_timestamp";

    private View btnGetLucky;
    private TextView btnCountdown;

    private int mStatus = STATUS_DISABLE;
    /**
     * Becomes true once updateStatus receives non-null data, and is passed to the listener on each
     * tap.
     */
    private boolean mIsInit;
    private int mCurLucky = 0;
    /**
     * Cooldown length in seconds; each updateStatus call replaces it with RainBean.adTimeInterval.
     */
    private int mInterval = 60; // 间隔
    /**
     * Zero or below turns off the daily-limit check in checkStatus.
     */
    private int mLimit = -1; // 日限制

    /**
     * Holds the running countdown so that setStatus and onDetachedFromWindow can stop it by
     * clearing the composite.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private OnLuckyClickListener mListener;

    public LuckyBtn(@NonNull Context context) {
        this(context, null);
    }

    public LuckyBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LuckyBtn(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View layout = inflate(getContext(), R.layout.view_lucky_btn, this);

        btnGetLucky = layout.findViewById(R.id.btn_get_lucky);
        btnCountdown = layout.findViewById(R.id.btn_countdown);

        btnGetLucky.setOnClickListener(this);
        btnCountdown.setOnClickListener(this);
    }

    /**
     * A null bean is ignored, leaving the previous status and mIsInit unchanged; isCallback true
     * starts a fresh full-length cooldown.
     */
    public void updateStatus(RainBean data, boolean isCallback) {
        if (null == data) {
            return;
        }

        mIsInit = true;
        mCurLucky = data.curLucky;
        mInterval = data.adTimeInterval;

        checkStatus(isCallback);
    }

    public void disable() {
        setStatus(STATUS_DISABLE);
    }

    public void enable() {
        checkStatus(false);
    }

    private void checkStatus(boolean isCallback) {
        // The daily limit is checked first, so it wins over any pending cooldown.
        if (mLimit > 0 && mCurLucky >= mLimit) {
            setStatus(STATUS_DAILY_LIMIT);
        } else if (isCallback) {
            // Stores the deadline in epoch seconds; for example, at second 1000 with a 60-second
            // interval it saves 1060 and counts down from 60.
            PrefUtil.setKey(NEXT_ACTIVE_KEY, System.currentTimeMillis() / 1000 + mInterval);
            setStatus(STATUS_COUNTDOWN, mInterval);
        } else {
            long now = System.currentTimeMillis() / 1000;
            // Seconds left until the stored deadline. A stored 0 gives a negative value and
            // therefore READY, and a value equal to or above the interval is also READY. A
            // deadline 25 seconds ahead with interval 60 resumes a 25-second countdown.
            int minus = (int) (PrefUtil.getKeyLong(NEXT_ACTIVE_KEY, 0) - now);
            if (minus > 0 && minus < mInterval) {
                setStatus(STATUS_COUNTDOWN, minus);
            } else {
                setStatus(STATUS_READY);
            }
        }
    }

    private void setStatus(int status) {
        setStatus(status, 0);
    }

    private void setStatus(int status, int countdownTime) {
        mStatus = status;
        // Stops any earlier interval first, so two timers never write to the label at once.
        cancelCountdown();

        if (mStatus == STATUS_DISABLE) {
            btnGetLucky.setVisibility(VISIBLE);
            btnCountdown.setVisibility(GONE);
        } else if (mStatus == STATUS_READY) {
            btnGetLucky.setVisibility(VISIBLE);
            btnCountdown.setVisibility(GONE);
        } else if (mStatus == STATUS_COUNTDOWN) {
            btnCountdown.setVisibility(VISIBLE);
            btnGetLucky.setVisibility(GONE);
            startCountdown(countdownTime);
        } else if (mStatus == STATUS_DAILY_LIMIT) {
            btnGetLucky.setVisibility(VISIBLE);
            btnCountdown.setVisibility(GONE);
        }
    }

    private void startCountdown(int seconds) {
        // interval(0, 1s) emits 0, 1, 2, ... starting immediately, and take(seconds) stops after
        // that many ticks; with seconds 0 nothing is emitted and the label keeps its old text.
        Subscription sub = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Ticks 0 to seconds-1 map to seconds-1 down to 0; for example, 3 seconds
                        // shows 2s, 1s, 0s.
                        long leftSeconds = seconds - aLong - 1;
                        btnCountdown.setText(String.format("%ss", leftSeconds));
                        // On the last tick the status is re-evaluated, and the stored deadline is
                        // then reset to 0 so that later checks without a callback find no pending
                        // cooldown.
                        if (leftSeconds < 1) {
                            checkStatus(false);
                            PrefUtil.setKey(NEXT_ACTIVE_KEY, 0L);
                        }
                    }
                });
        mSubscriptions.add(sub);
    }

    private void cancelCountdown() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing here keeps the interval from updating a detached view.
        cancelCountdown();
    }

    @Override
    public void onClick(View v) {
        // Taps for which ClickUtils.isFastClick() reports true are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Both child views make the same call; the status argument tells the listener which state
        // was tapped.
        int id = v.getId();
        if (id == R.id.btn_get_lucky) {
            if (null != mListener) {
                mListener.onLuckyBtnClick(mIsInit, mStatus);
            }
        } else if (id == R.id.btn_countdown) {
            if (null != mListener) {
                mListener.onLuckyBtnClick(mIsInit, mStatus);
            }
        }
    }

    public void setOnLuckyBtnListener(OnLuckyClickListener listener) {
        mListener = listener;
    }

    /**
     * Unlike a tap, this passes true as the first argument regardless of mIsInit.
     */
    public void doAfterInitSuc() {
        if (null != mListener) {
            mListener.onLuckyBtnClick(true, mStatus);
        }
    }

    public interface OnLuckyClickListener {
        void onLuckyBtnClick(boolean needCallBack, int status);
    }
}
