package com.game.idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;

import com.daltedex.module_pixelpaint.dialog.DialogOnClickListener;
import com.game.idiomhero.model.ChipInfo2;
import com.game.matrix_crazygame.R;

/** Base of the idiom game's level-end dialogs: they hand the level's reward on through mOnClickListener. */
public abstract class BaseDialog2 extends Dialog {

    /**
     * There is no setter here; subclasses assign this and pass the ChipInfo2 reward through it.
     */
    protected DialogOnClickListener<ChipInfo2> mOnClickListener;

    public BaseDialog2(Context context) {
        // Every subclass gets the dialog_scale style.
        super(context, R.style.dialog_scale);
    }

    /**
     * Nothing in this class calls this; each subclass decides when to build its views.
     */
    protected abstract void init();
}
