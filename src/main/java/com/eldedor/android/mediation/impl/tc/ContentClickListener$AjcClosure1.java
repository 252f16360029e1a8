package com.eldedor.android.mediation.impl.tc;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContentClickListener$AjcClosure1 extends AroundClosure {
    public ContentClickListener$AjcClosure1(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] objs) {
        Object[] state = this.state;
        ContentClickListener.handleClick((ContentClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
