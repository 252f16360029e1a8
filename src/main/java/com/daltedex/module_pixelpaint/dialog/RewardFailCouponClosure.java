package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Holds {listener, view, join point} and runs the click body when the tracking aspect proceeds. */
public class RewardFailCouponClosure extends AroundClosure {
    public RewardFailCouponClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state must be {RewardFailCouponListener, View, JoinPoint} in this order, or the
        // casts throw.
        RewardFailCouponListener.handleClick((RewardFailCouponListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
