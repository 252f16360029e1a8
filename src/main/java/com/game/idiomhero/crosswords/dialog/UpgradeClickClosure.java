/*
 * Runs a traced click by passing its saved state (listener, then View, then JoinPoint) to
 * UpgradeClickListener.handleClick; it ignores the run argument and returns null.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UpgradeClickClosure extends AroundClosure {
    public UpgradeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state1 = this.state;
        UpgradeClickListener.handleClick((UpgradeClickListener) state1[0], (View) state1[1], (JoinPoint) state1[2]);
        return null;
    }
}
