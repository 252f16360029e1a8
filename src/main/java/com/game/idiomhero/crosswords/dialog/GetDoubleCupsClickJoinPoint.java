package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The woven around-closure of the reward dialog's get button: state holds the listener, the view
 * and the join point, in the order GetDoubleCupsClickListener.onClick packs them.
 */
public class GetDoubleCupsClickJoinPoint extends AroundClosure {

    public GetDoubleCupsClickJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indices must follow the packing order in onClick: 0 the listener, 1 the clicked
        // view, 2 the join point.
        GetDoubleCupsClickListener.handleGet((GetDoubleCupsClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
