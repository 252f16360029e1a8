/*
 * Holds a fragment, view and join point in its state array and, when run, passes them to
 * HomeFragment.onClick_aroundBody0, which does the actual click handling.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeFragmentOnClickClosure extends AroundClosure {

    public HomeFragmentOnClickClosure(Object[] v) {
        super(v);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeFragment.onClick_aroundBody0((HomeFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
