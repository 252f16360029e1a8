/*
 * A dialog with a message, one labelled button and an optional close icon. Its texts and the close
 * flag are set through newInstance and kept in the arguments. The listener hears the button or
 * close tap, the show event on start, and the dismissal. Back presses and outside taps do nothing,
 * so the button and the close icon are the only ways out.
 */
package com.game.baseutil.withdraw.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.game.baseutil.DialogOnClickListener;
import com.game.matrix_crazygame.R;

/**
 * A message with one button. The listener hears "event_show" when the dialog shows, the button,
 * the close icon, and the dismissal.
 */
public class WithdrawHintDialogFragment extends BaseDialogFragment {

    private static final String KEY_MESSAGE = "key_message";
    private static final String KEY_BUTTON = "key_button";
    private static final String KEY_SHOW_CLOSE = "key_show_close";

    /**
     * Kept only in this field, not in the arguments, so a fragment recreated by the system has
     * none. Every callback checks it for null.
     */
    private DialogOnClickListener mListener;

    public static WithdrawHintDialogFragment newInstance(String message, String button, boolean showClose,
                                                         DialogOnClickListener listener) {
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_BUTTON, button);
        args.putBoolean(KEY_SHOW_CLOSE, showClose);
        WithdrawHintDialogFragment fragment = new WithdrawHintDialogFragment();
        fragment.setArguments(args);
        fragment.mListener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hideTitle();
        return inflater.inflate(R.layout.withdraw_dialog_hint, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turns off back-press and outside-touch dismissal, so only the two click handlers below
        // close the dialog.
        setCancelable(false);
        ((TextView) view.findViewById(R.id.hint_message)).setText(getArguments().getString(KEY_MESSAGE));
        TextView button = view.findViewById(R.id.hint_button);
        button.setText(getArguments().getString(KEY_BUTTON));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs; onDismiss also reports the
                // dismissal to the listener.
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onBottomClick();
                }
            }
        });
        View close = view.findViewById(R.id.hint_close);
        // When showClose is false the icon is GONE, which leaves the button as the only way to
        // close.
        close.setVisibility(getArguments().getBoolean(KEY_SHOW_CLOSE) ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onCloseClick();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mListener != null) {
            // onStart runs every time the fragment starts, so "event_show" is sent again after the
            // app returns from the background.
            mListener.onNotifyData("event_show");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss();
        }
    }
}
