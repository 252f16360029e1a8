/*
 * Closure that takes the listener, view and join point from state indices 0, 1 and 2, in the order
 * RedPacketClickListener.onClick packs them, and calls handleClick, then returns null.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the red packet click body from inside the tracking aspect.
 public class RedPacketClickJoinPoint extends AroundClosure {

  public RedPacketClickJoinPoint(Object[] state) {
    super(state);
  }

  public java.lang.Object run(java.lang.Object[] args) {
    Object[] state = this.state;
    com.game.idiomhero.crosswords.dialog.RedPacketClickListener.handleClick((RedPacketClickListener) state[0],
        (View) state[1],
        (JoinPoint) state[2]);
    return null;
  }
}
