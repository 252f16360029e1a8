/*
 * Runs a traced click by passing its saved state (listener, then View, then JoinPoint) to
 * HomeClickListener.handleClick; it ignores the run argument and returns null.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure2 extends AroundClosure {
    public ClickClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state1 = this.state;
        HomeClickListener.handleClick((HomeClickListener) state1[0], (View) state1[1], (JoinPoint) state1[2]);
        return null;
    }
}
