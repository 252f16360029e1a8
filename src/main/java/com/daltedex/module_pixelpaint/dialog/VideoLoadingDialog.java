package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;

import com.daltedex.module_pixelpaint.R;

/** The loading dialog of a rewarded video; type names the screen it is opened from and does not change it. */
public class VideoLoadingDialog extends AbsLoadingDialog {

    public VideoLoadingDialog(Context context, int type) {
        // type is ignored, and every caller gets dialog_video_loading.
        super(context, R.layout.dialog_video_loading);
    }
}
