package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds {dialog, view, join point} and calls onClickBody with them when the tracking aspect runs
 * it.
 */
public class GamePassRedPacketAdDialog$AjcClosure1 extends AroundClosure {
    public GamePassRedPacketAdDialog$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GamePassRedPacketAdDialog.onClickBody((GamePassRedPacketAdDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
