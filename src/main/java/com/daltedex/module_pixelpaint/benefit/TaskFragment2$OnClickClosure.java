package com.daltedex.module_pixelpaint.benefit;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaskFragment2$OnClickClosure extends AroundClosure {
    public TaskFragment2$OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // These slots must match the state array built in onClick: fragment, view, join point.
        TaskFragment2.onClickBody((TaskFragment2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
