/*
 * A two-button dialog fragment built from the exit layout. Confirm records a statistic, dismisses,
 * and then calls the listener set through setOnDialogClickListener. Cancel only dismisses. The
 * listener lives only in a field and may be null, and in that case confirm just closes.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.game.matrix_crazygame.R;

/**
 * Asks whether to leave the app; confirming hands over to the listener, cancelling just closes.
 */
public class ExitShowDialogFragment extends BaseDialogFragment {

    /**
     * Receives only the confirm tap. It is never cleared here, so it keeps whatever was last set.
     */
    private OnDialogClickListener mListener;

    public static ExitShowDialogFragment newInstance() {
        return new ExitShowDialogFragment();
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hideTitle();
        View root = inflater.inflate(R.layout.dialog_exit_show, container, false);
        root.findViewById(R.id.exit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic is recorded first. Dismissing then happens before the listener
                // runs, so the dialog is already on its way out when the listener acts.
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
                // activity state has been saved.
                StatRecorder.recordEvent("path_game_center", "exit_dialog_confirm");
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });
        root.findViewById(R.id.exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback on cancel, so an owner cannot tell a cancel apart from the dialog
                // never having been shown.
                dismissAllowingStateLoss();
            }
        });
        return root;
    }

    /**
     * Callback for the confirm button only; cancelling has no callback.
     */
    public interface OnDialogClickListener {
        void onConfirm();
    }
}
