package com.game.baseutil.withdraw.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The woven around-closure of the result page's back click: state holds the listener, the view
 * and the join point, in the order WithdrawResultActivity.BackClickListener.onClick packs them.
 */
public class WithdrawResultBackClickClosure extends AroundClosure {

    public WithdrawResultBackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indices must follow the packing order in onClick: 0 the listener, 1 the clicked
        // view, 2 the join point.
        WithdrawResultActivity.BackClickListener.handleClick((WithdrawResultActivity.BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
