/*
 * Gives the level-end dialogs one base with the scale style, the Context they were built on and a
 * result listener. Each subclass builds its view in init and may call mOnClickListener, which can
 * be null.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightResult;

/** Base of the level-end dialogs: they report the level's result through mOnClickListener. */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;
    protected DialogOnClickListener<FinishFightResult> mOnClickListener;

    public BaseDialog(Context context) {
        super(context, R.style.dialog_scale);
        mContext = context;
    }

    protected abstract void init();

    public void setOnClickListener(DialogOnClickListener<FinishFightResult> listener) {
        mOnClickListener = listener;
    }
}
