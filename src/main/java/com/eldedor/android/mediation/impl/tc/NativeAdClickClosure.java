package com.eldedor.android.mediation.impl.tc;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NativeAdClickClosure extends AroundClosure {
    public NativeAdClickClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        NativeAdClickListener.onClickBody((NativeAdClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
