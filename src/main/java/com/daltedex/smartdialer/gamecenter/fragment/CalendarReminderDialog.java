/*
 * Dialog offering the calendar reminder, with confirm and close buttons and a don't-remind-again
 * checkbox. show records in preferences that the dialog has been shown. dismiss saves a ticked
 * checkbox, so the choice is kept whichever way the dialog closes. Confirm dismisses first and
 * then calls the listener.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.game.matrix_crazygame.R;

/**
 * Offers the daily calendar reminder of the cash still to collect. Showing it is remembered; a
 * ticked "don't remind again" box stops later offers; confirming hands over to the listener.
 */
public class CalendarReminderDialog extends Dialog {

    private final OnConfirmListener mListener;
    private CheckBox mNotAgain;

    public CalendarReminderDialog(Context context, OnConfirmListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_calendar_reminder);
        mNotAgain = findViewById(R.id.calendar_not_again);
        findViewById(R.id.calendar_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the listener runs saves the not-again flag before whatever
                // onConfirm starts.
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });
        findViewById(R.id.calendar_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Written after super.show, so the flag is set only once show has returned.
        PrefUtil.setKey("key_has_show_calendar_reminder_dialog", true);
    }

    @Override
    public void dismiss() {
        // mNotAgain is null if dismiss comes before the first show, since onCreate runs only then.
        // An unticked box writes nothing, so an earlier true value is never cleared.
        if (mNotAgain != null && mNotAgain.isChecked()) {
            PrefUtil.setKey("key_calendar_reminder_dialog_not_show_again", true);
        }
        super.dismiss();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
