package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Holds {listener, view, join point} and runs the click body when the tracking aspect proceeds. */
public class PropsDialog$2$AjcClosure1 extends AroundClosure {
    public PropsDialog$2$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PropsDialog$2.onClick_aroundBody0((PropsDialog$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
