package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Holds {listener, view, join point} and runs the click body when the tracking aspect proceeds. */
public class GetDoubleCupsDialog$1$AjcClosure1 extends AroundClosure {
    public GetDoubleCupsDialog$1$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GetDoubleCupsDialog$1.onClickBody((GetDoubleCupsDialog$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
