/*
 * Runs a traced click by passing its saved state (listener, then View, then JoinPoint) to
 * LuckyCoinClickListener.handleClick; it ignores the run argument and returns null.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure3 extends AroundClosure {
    public ClickClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state1 = this.state;
        LuckyCoinClickListener.handleClick((LuckyCoinClickListener) state1[0], (View) state1[1], (JoinPoint) state1[2]);
        return null;
    }
}
