/*
 * Carries the close-button listener, view and join point captured in onClick so the tracking
 * aspect can later run the close handler through run.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CloseClickClosure
  extends AroundClosure
{
  public CloseClickClosure(Object[] args)
  {
    super(args);
  }
  
  /**
   * State order matches LotteryPuzzleCloseClickListener.onClick: listener, view, join point.
   */
  @Override
  public Object run(Object[] args)
  {
    // The args parameter is ignored and only the captured state is read, so the casts fail if the
    // array order built in onClick changes.
    Object[] closureState = this.state;
    LotteryPuzzleCloseClickListener.onClickBody((LotteryPuzzleCloseClickListener)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
    return null;
  }
}
