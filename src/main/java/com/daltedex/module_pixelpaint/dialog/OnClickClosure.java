/*
 * Holds the dialog, the clicked view and the join point as its state and, when run, passes them in
 * that order to LotteryRedPacketDialog.onClickBody, returning null because onClick is void.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LotteryRedPacketDialog.onClickBody((LotteryRedPacketDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
