package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;

import com.daltedex.module_pixelpaint.R;

/** The loading dialog of an ad request. */
public class AdLoadingDialog extends AbsLoadingDialog {

    public AdLoadingDialog(Context context) {
        // Only the layout differs; the non-cancel and show/dismiss rules come from the base.
        super(context, R.layout.dialog_ad_loading);
    }
}
