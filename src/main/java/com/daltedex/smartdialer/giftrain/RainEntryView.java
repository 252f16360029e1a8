/*
 * Asks a rain-data service for the current state and shows one of three labels: ready, a
 * countdown, or the daily limit. checkRainStatus sends the request with the account auth token,
 * maps the response to a status and calls setStatus, which swaps label visibility and starts a
 * one-second interval for countdowns. When a countdown reaches zero it calls checkRainStatus
 * again, so the state is fetched anew after each expired countdown. The request and the countdown
 * share mSubscriptions, so clearing it stops both. A tap anywhere on the view passes the current
 * status to the listener.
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
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.giftrain.data.RainInfoResult;
import com.daltedex.smartdialer.giftrain.data.RainService;
import com.game.matrix_crazygame.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class RainEntryView extends FrameLayout implements View.OnClickListener {
    public final static int STATUS_DISABLE = 0;
    public final static int STATUS_READY = 1;
    public final static int STATUS_COUNTDOWN = 2;
    public final static int STATUS_DAILY_LIMIT = 3;

    private TextView tvReady, tvCountdown, tvDailyLimit;

    private int mStatus = STATUS_DISABLE;
    /**
     * True while a request is outstanding; it guards checkRainStatus against overlapping calls and
     * is reset in either callback.
     */
    private boolean isLoading;

    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private OnRainEntryListener mListener;

    public RainEntryView(@NonNull Context context) {
        this(context, null);
    }

    public RainEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RainEntryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View v = inflate(getContext(), R.layout.view_rain_entry, this);

        tvReady = v.findViewById(R.id.tv_ready);
        tvCountdown = v.findViewById(R.id.tv_countdown);
        tvDailyLimit = v.findViewById(R.id.tv_daily_limit);

        // The listener is set on the whole frame, so a tap anywhere in the view counts, not only a
        // tap on one label.
        setOnClickListener(this);
    }

    public void checkRainStatus() {
        // A call made while a request is running returns at once, so the first request's result
        // decides the status.
        if (isLoading) {
            return;
        }
        isLoading = true;

        Subscription sub = NetHandler.createService(RainService.class).getRainData(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<RainInfoResult>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, including a network error, becomes STATUS_DISABLE, which
                        // leaves the label visibility as it was.
                        isLoading = false;
                        setStatus(STATUS_DISABLE);
                    }

                    @Override
                    public void onNext(BaseResponse<RainInfoResult> rainInfoResultBaseResponse) {
                        isLoading = false;
                        // Only resultCode 2000 with a non-null result is treated as data; any
                        // other response disables the view.
                        if (null != rainInfoResultBaseResponse && rainInfoResultBaseResponse.resultCode == 2000 &&
                                null != rainInfoResultBaseResponse.result) {
                            RainInfoResult rainData = rainInfoResultBaseResponse.result;
                            int status = rainData.rainBean.status;
                            int leftSeconds = rainData.rainBean.leftSeconds;
                            // Server status 2 maps to the daily limit and 1 to ready; any other
                            // value starts a countdown from leftSeconds, so status 0 with 90 gives
                            // a 90-second countdown.
                            if (status == 2) {
                                setStatus(STATUS_DAILY_LIMIT);
                            } else if (status == 1) {
                                setStatus(STATUS_READY);
                            } else {
                                setStatus(STATUS_COUNTDOWN, leftSeconds);
                            }
                        } else {
                            setStatus(STATUS_DISABLE);
                        }
                    }
                });
        mSubscriptions.add(sub);
    }

    private void setStatus(int status) {
        setStatus(status, 0);
    }

    private void setStatus(int status, int countdownTime) {
        mStatus = status;
        // cancelCountdown clears the whole composite, so a pending request is dropped along with
        // any running timer.
        cancelCountdown();

        if (mStatus == STATUS_DISABLE) {

        } else if (mStatus == STATUS_READY) {
            tvReady.setVisibility(VISIBLE);
            tvCountdown.setVisibility(GONE);
            tvDailyLimit.setVisibility(GONE);
        } else if (mStatus == STATUS_COUNTDOWN) {
            tvReady.setVisibility(GONE);
            tvCountdown.setVisibility(VISIBLE);
            tvDailyLimit.setVisibility(GONE);

            startCountdown(countdownTime);
        } else if (mStatus == STATUS_DAILY_LIMIT) {
            tvReady.setVisibility(GONE);
            tvCountdown.setVisibility(GONE);
            tvDailyLimit.setVisibility(VISIBLE);
        }
    }

    private void startCountdown(int totalLeftSeconds) {
        // A zero or negative time starts no timer, so the label keeps its previous text and no
        // refresh follows.
        if (totalLeftSeconds < 1) {
            return;
        }
        // Emits 0, 1, 2, ... once per second starting immediately, and stops after
        // totalLeftSeconds ticks.
        Subscription sub = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(totalLeftSeconds)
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
                        // With 90 the values run 89, 88, ... down to 0, and each one is formatted
                        // by DateFormatUtil with the pattern "mm : ss".
                        long leftSeconds = totalLeftSeconds - aLong - 1;
                        String leftTime = DateFormatUtil.secondToDate(leftSeconds, "mm : ss");
                        tvCountdown.setText(leftTime);

                        // At zero the server is asked again for the new state; the isLoading guard
                        // keeps this call from overlapping a request already running.
                        if (leftSeconds < 1) {
                            checkRainStatus();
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
        cancelCountdown();
        // Clearing drops any pending request, whose callbacks would have reset isLoading, so it is
        // reset here to let the next checkRainStatus run.
        isLoading = false;
    }

    @Override
    public void onClick(View v) {
        // Taps for which ClickUtils.isFastClick() reports true are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (null != mListener) {
            // The listener receives mStatus as it stands, including STATUS_DISABLE after a failed
            // request.
            mListener.onRainEntryClick(mStatus);
        }
    }

    public void setOnRainEntryListener(OnRainEntryListener listener) {
        mListener = listener;
    }

    public interface OnRainEntryListener {
        void onRainEntryClick(int status);
    }
}
