/*
 * Runs the click handler when the tracer proceeds, reading the activity, view and join point from
 * the state array in the order onClick packed them.
 */
package com.daltedex.module_pixelpaint.puzzle.userdefined;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        ImageEditActivity.onClickBody((ImageEditActivity) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
