package com.daltedex.module_pixelpaint.benefit;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UniversalPatchCountAdapter$ItemClickListener$OnClickClosure extends AroundClosure {
    public UniversalPatchCountAdapter$ItemClickListener$OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // These slots must match the state array built in onClick: listener, view, join point. Any
        // other order fails the casts.
        UniversalPatchCountAdapter$ItemClickListener.onClickBody((UniversalPatchCountAdapter$ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
