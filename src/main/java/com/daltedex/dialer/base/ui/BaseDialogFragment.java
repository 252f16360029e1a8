package com.daltedex.dialer.base.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.view.Window;

/**
 * Dialog fragments of the base library: their layouts draw their own frame, so the dialog can drop
 * its title and window background.
 */
public class BaseDialogFragment extends DialogFragment {

    protected void hideTitle() {
        Dialog dialog = getDialog();
        // getDialog is null before the dialog is created and when the fragment is embedded; then
        // nothing changes.
        if (dialog == null) {
            return;
        }
        // Works only before the dialog's content is set, so call this early, such as in
        // onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background lets the layout's own frame and corners show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
