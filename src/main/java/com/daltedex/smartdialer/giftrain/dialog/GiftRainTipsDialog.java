/*
 * Shows the gift-rain tips dialog with a live countdown to the next rain, read from a serialized
 * RainBean in the arguments. When counting applies, the remaining seconds are formatted as
 * [HH:]MM:SS and refreshed once per second on the main thread by an Rx interval. Both buttons
 * finish the host activity and dismiss the dialog, and dismiss cancels the timer.
 */
package com.daltedex.smartdialer.giftrain.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.smartdialer.giftrain.data.RainBean;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.module_pixelpaint.fragment.BaseDialogFragment;
import com.game.matrix_crazygame.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class GiftRainTipsDialog extends BaseDialogFragment {
    /**
     * Argument key for the serialized RainBean: getInstance writes it and onCreate reads it back.
     */
    public static final String KEY_RAIN_BEAN = "key_rain_bean";

    private LinearLayout mLlTime;
    private TextView mTvTime;
    /**
     * Starting seconds for the countdown, copied from leftSeconds in onCreate.
     */
    private long mNextTime;
    private RainBean mRainBean;
    /**
     * Holds the countdown timer. It is nulled on dismiss, and nextStartCountDown creates a new one
     * when needed.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public static GiftRainTipsDialog getInstance(RainBean rainBean) {
        GiftRainTipsDialog getRewardDialog = new GiftRainTipsDialog();
        Bundle args = new Bundle();
        args.putSerializable(KEY_RAIN_BEAN, rainBean);
        getRewardDialog.setArguments(args);
        return getRewardDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the two buttons can close this dialog.
        setCancelable(false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mRainBean = (RainBean) arguments.getSerializable(KEY_RAIN_BEAN);
            mNextTime = mRainBean.leftSeconds;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_gift_rain_tips, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLlTime = view.findViewById(R.id.ll_next);
        mTvTime = view.findViewById(R.id.tv_next_time);
        // With status 2 or zero seconds left, the time row is set INVISIBLE, so it still takes up
        // layout space, and no timer starts.
        if (mRainBean.status == 2 || mRainBean.leftSeconds == 0) {
            mLlTime.setVisibility(View.INVISIBLE);
        } else {
            // The first value is set right away, and the timer's first tick writes the same value
            // again immediately.
            mTvTime.setText(setLeftTimeStr(mNextTime));
            nextStartCountDown(mNextTime);
        }
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent("path_coupon_center", "gift_rain_tips_dialog_close_click");
                if (getActivity() != null) {
                    getActivity().finish();
                }
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent("path_coupon_center", "gift_rain_tips_dialog_btn_click");
                if (getActivity() != null) {
                    getActivity().finish();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Hours appear only when above zero, while minutes and seconds always take two digits. For
     * example, 3725 gives 1 h, 125 % 3600 / 60 = 2 min and 5 s, so "01:02:05"; 59 gives "00:59".
     */
    private String setLeftTimeStr(long lastSeconds) {
        long hour = lastSeconds / (60 * 60);
        long minute = (lastSeconds % (60 * 60)) / 60;
        long second = (lastSeconds % (60 * 60)) % 60;
        StringBuilder countDown = new StringBuilder();
        if (hour > 0) {
            if (hour <= 9) {
                countDown.append("0");
            }
            countDown.append(hour);
            countDown.append(":");
        }

        if (minute <= 9) {
            countDown.append("0");
        }
        countDown.append(minute);
        countDown.append(":");

        if (second <= 9) {
            countDown.append("0");
        }
        countDown.append(second);

        return countDown.toString();
    }

    /**
     * Clearing first keeps a single timer running. interval emits 0, 1, 2, … starting immediately,
     * and take(lastSeconds + 1) with the subtraction yields lastSeconds down to 0. For example, 3
     * emits 3, 2, 1, 0 and then completes.
     */
    private void nextStartCountDown(final long lastSeconds) {
        if (mSubscriptions == null) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.clear();
        Subscription subscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .take((int) lastSeconds + 1)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long increaseTime) {
                        return lastSeconds - increaseTime;
                    }
                }).subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long remainingSeconds) {
                        // Guards against a tick that arrives when the text view has not been set.
                        if (mTvTime != null) {
                            mTvTime.setText(setLeftTimeStr(remainingSeconds));
                        }
                    }
                });
        mSubscriptions.add(subscribe);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Must run before super.onActivityCreated sets the dialog content, because requestFeature
        // fails afterwards.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        StatRecorder.recordEvent("path_coupon_center", "gift_rain_tips_dialog_show");


        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Stops the countdown so no ticks update the view after the dialog is gone.
        super.dismissAllowingStateLoss();
        if (mSubscriptions != null) {
            mSubscriptions.clear();
            mSubscriptions = null;
        }
    }
}
