package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the woven click body; state holds fragment, view and join point in the order that
 * HonorEntranceFragment.onClick packs them.
 */
public class HonorEntranceFragment$AjcClosure1 extends AroundClosure {

    public HonorEntranceFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        HonorEntranceFragment.onClick_aroundBody0((HonorEntranceFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
