/*
 * Closure that takes the listener, view and join point from state indices 0, 1 and 2, in the order
 * LevelFailNextClickListener.onClick packs them, and calls handleNext, then returns null.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the retry click body from inside the tracking aspect.
 public class LevelFailNextClickJoinPoint extends AroundClosure {

  public LevelFailNextClickJoinPoint(Object[] state) {
    super(state);
  }

  public java.lang.Object run(java.lang.Object[] args) {
    Object[] state = this.state;
    com.game.idiomhero.crosswords.dialog.LevelFailNextClickListener.handleNext((LevelFailNextClickListener) state[0],
        (View) state[1],
        (JoinPoint) state[2]);
    return null;
  }
}
