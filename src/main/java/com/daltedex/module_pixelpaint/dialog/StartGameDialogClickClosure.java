/*
 * Holds one click's dialog, view and join point so that the tracer can later call
 * StartGameDialog.handleClick; run ignores its arguments and returns null.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StartGameDialogClickClosure extends AroundClosure {
    public StartGameDialogClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        StartGameDialog.handleClick((StartGameDialog) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
