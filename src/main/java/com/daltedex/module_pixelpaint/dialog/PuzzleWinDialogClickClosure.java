/*
 * Holds one click's dialog, view and join point so that the tracer can later call
 * PuzzleWinDialog.handleClick with them; run ignores its arguments and returns null.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PuzzleWinDialogClickClosure extends AroundClosure {
    public PuzzleWinDialogClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        PuzzleWinDialog.handleClick((PuzzleWinDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
