package com.game.baseutil.withdraw.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The woven around-closure of the result page's back click: state holds the listener, the view
 * and the join point, in the order WithdrawResultActivity$1.onClick packs them.
 */
public class WithdrawResultBackClickClosure extends AroundClosure {

    public WithdrawResultBackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WithdrawResultActivity$1.handleClick((WithdrawResultActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
