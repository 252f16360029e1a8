package com.eldedor.android.mediation.impl.naga;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NGNativeClickListener$AjcClosure1 extends AroundClosure {
    public NGNativeClickListener$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NGNativeClickListener.onClick_aroundBody0((NGNativeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
