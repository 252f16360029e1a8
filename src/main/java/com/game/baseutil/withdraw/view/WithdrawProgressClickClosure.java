package com.game.baseutil.withdraw.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The woven around-closure of the coupon progress dialog's clicks: state holds the dialog, the
 * view and the join point, in the order WithdrawProgressDialogFragment.onClick packs them.
 */
public class WithdrawProgressClickClosure extends AroundClosure {

    public WithdrawProgressClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indices must follow the packing order in onClick: 0 the dialog, 1 the clicked view,
        // 2 the join point.
        WithdrawProgressDialogFragment.handleButtonClick((WithdrawProgressDialogFragment) state[0],
                (View) state[1], (JoinPoint) state[2]);
        // The handler returns nothing, so the woven call gets null.
        return null;
    }
}
