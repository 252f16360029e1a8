package com.daltedex.smartdialer.giftrain;

import org.aspectj.runtime.internal.AroundClosure;

public class StartRainActivity$ClickClosure extends AroundClosure {
    public StartRainActivity$ClickClosure(java.lang.Object[] state) { super(state); }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        // The state array order must match the one built in StartRainActivity.onClick: activity,
        // view, then join point.
        Object[] state = ((Object[]) this.state);
        StartRainActivity.onClickBody((com.daltedex.smartdialer.giftrain.StartRainActivity) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
