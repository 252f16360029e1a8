/*
 * Adapts the dialog's click handling to an AspectJ AroundClosure: run ignores its argument and
 * calls PieceSuccessDialog.onClickBody with the dialog, view and join point held in state.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PieceSuccessClickClosure extends AroundClosure {
    public PieceSuccessClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        PieceSuccessDialog.onClickBody((PieceSuccessDialog)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
