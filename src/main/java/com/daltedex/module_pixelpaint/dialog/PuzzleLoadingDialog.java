package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/** A spinner over the page while work runs; a style of -1 means the default dialog theme. */
public class PuzzleLoadingDialog extends Dialog {

    public PuzzleLoadingDialog(Context context, int style) {
        // Theme 0 lets Dialog fall back to the context's default dialog theme. Any other value is
        // used as a style resource.
        super(context, style == -1 ? 0 : style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            // A transparent window leaves only the spinner over the page.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * After this, only the caller can dismiss the dialog.
     */
    public void setDialogTouchUnCancelable() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
