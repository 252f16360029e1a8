/*
 * Shows the luck dialog. getInstance stores the luck value, seconds left and tomorrow flag in the
 * arguments and keeps the callback in a field; onViewCreated reads them back. Unless it is the
 * tomorrow case, a CountDownTimerUtil rewrites the time label every second and closes the dialog
 * when time runs out, and the go button opens StartRainActivity. Each way of closing goes through
 * close(), which dismisses the dialog and then calls clickClose. onDestroyView cancels the timer.
 */
package com.daltedex.smartdialer.giftrain.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.smartdialer.gamecenter.util.CountDownTimerUtil;
import com.daltedex.smartdialer.giftrain.StartRainActivity;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.game.matrix_crazygame.R;

/**
 * Shown while no gift rain is on: the luck value gathered so far and the time to the next rain,
 * with the way to gather more luck; once today's rains are over, only the "tomorrow" note.
 */
public class GetLuckyDialogFragment extends BaseDialogFragment {

    private static final String KEY_LUCKY = "key_lucky_value";
    private static final String KEY_SECONDS = "key_left_seconds";
    private static final String KEY_TOMORROW = "key_tomorrow";

    /**
     * Held only in a field, not in the arguments. A fragment recreated by the system has it null,
     * and then close() notifies no one.
     */
    private IGetLuckyDialogCallBack mCallBack;
    /**
     * Stays null in the tomorrow case, where nothing counts down.
     */
    private CountDownTimerUtil mTimer;

    public static GetLuckyDialogFragment getInstance(int luckyValue, long leftSeconds, boolean tomorrow,
                                                     IGetLuckyDialogCallBack callBack) {
        Bundle args = new Bundle();
        args.putInt(KEY_LUCKY, luckyValue);
        args.putLong(KEY_SECONDS, leftSeconds);
        args.putBoolean(KEY_TOMORROW, tomorrow);
        GetLuckyDialogFragment fragment = new GetLuckyDialogFragment();
        fragment.setArguments(args);
        fragment.mCallBack = callBack;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hideTitle();
        return inflater.inflate(R.layout.dialog_get_lucky, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.lucky_value)).setText(
                getString(R.string.gift_rain_lucky_value, args.getInt(KEY_LUCKY)));
        final TextView timeView = view.findViewById(R.id.lucky_next_time);
        View goButton = view.findViewById(R.id.lucky_go);
        // Tomorrow mode has no countdown and hides the go button, leaving only the close button.
        if (args.getBoolean(KEY_TOMORROW)) {
            timeView.setText(R.string.cc_lottery_tomorrow);
            goButton.setVisibility(View.GONE);
        } else {
            long left = args.getLong(KEY_SECONDS);
            // The seconds are cast to int for formatting.
            timeView.setText(getString(R.string.gift_rain_next_time, DateAndTimeUtil.secondToTimeNoHour((int) left)));
            mTimer = new CountDownTimerUtil(left * 1000L, 1000L);
            mTimer.setOnTimerCallBack(new CountDownTimerUtil.TimerCallBack() {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeView.setText(getString(R.string.gift_rain_next_time,
                            DateAndTimeUtil.secondToTimeNoHour((int) (millisUntilFinished / 1000))));
                }

                @Override
                public void onFinish() {
                    // Running out of time closes the dialog through the same path as the close
                    // button, so the callback still fires.
                    close();
                }
            });
            mTimer.start();
            goButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the rain page, then closes this dialog through close(), which also
                    // notifies the callback.
                    StartRainActivity.start(v.getContext());
                    close();
                }
            });
        }
        view.findViewById(R.id.lucky_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void close() {
        // dismissAllowingStateLoss does not throw when the state is already saved, e.g. if the
        // timer ends while the page is in the background.
        dismissAllowingStateLoss();
        if (mCallBack != null) {
            mCallBack.clickClose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the timer would keep ticking, writing to a destroyed view and calling
        // close() later.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public interface IGetLuckyDialogCallBack {
        void clickClose();
    }
}
