package com.daltedex.module_pixelpaint.benefit.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExchangeProgressBar2$AjcClosure1 extends AroundClosure {
    public ExchangeProgressBar2$AjcClosure1(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] data) {
        // Reads the array built in ExchangeProgressBar2.onClick in the order view, clicked view,
        // join point. The data argument is ignored.
        Object[] state = this.state;
        ExchangeProgressBar2.handleClick((ExchangeProgressBar2) state[0],(View) state[1], (JoinPoint)state[2]);
        return null;
    }
}
