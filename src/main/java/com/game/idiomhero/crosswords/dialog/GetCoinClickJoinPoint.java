/*
 * Closure that takes the fragment, view and join point from state indices 0, 1 and 2 and passes
 * them to GetCoinDialogFragment.onClick_aroundBody, then returns null.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the get-coin click body from inside the tracking aspect.
public class GetCoinClickJoinPoint extends AroundClosure {

  public GetCoinClickJoinPoint(Object[] state) {
    super(state);
  }

  public java.lang.Object run(java.lang.Object[] args) {
    Object[] state = this.state;
    GetCoinDialogFragment.onClick_aroundBody((GetCoinDialogFragment) state[0],
        (View) state[1],
        (JoinPoint) state[2]);
    return null;
  }
}
