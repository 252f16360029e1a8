package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds {dialog, view, join point} and calls onClickBody with them when the tracking aspect runs
 * it.
 */
public class GotRewardChanceDialog$AjcClosure1 extends AroundClosure {
    public GotRewardChanceDialog$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GotRewardChanceDialog.onClickBody((GotRewardChanceDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
