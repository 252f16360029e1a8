/*
 * Builds a non-cancelable error dialog with two buttons, retry and close. Each one dismisses the
 * dialog and then calls the matching NetWorkListener method, and a null listener just closes it.
 * Back presses and outside touches are ignored, so the player must use one of the two buttons.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;

import com.daltedex.module_pixelpaint.R;

/** Reporting the won level failed: try again, or leave. */
public class GamePassNetWorkErrorDialog extends Dialog {

    private final NetWorkListener mListener;

    public GamePassNetWorkErrorDialog(Context context, NetWorkListener listener) {
        super(context, R.style.dialog_scale);
        mListener = listener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.puzzle_dialog_net_work_error);
        findViewById(R.id.tv_retry).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.retry();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.dismiss();
            }
        });
    }

    public interface NetWorkListener {
        void retry();

        void dismiss();
    }
}
