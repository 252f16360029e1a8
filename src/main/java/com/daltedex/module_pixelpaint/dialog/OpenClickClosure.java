/*
 * Holds the open-button listener, view and join point captured in OpenClickListener.onClick and
 * passes them in that order to its onClickBody when run.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenClickClosure
  extends AroundClosure
{
  public OpenClickClosure(Object[] args)
  {
    super(args);
  }
  
  @Override
  public Object run(Object[] args)
  {
    // Only the captured state is read; the args parameter is ignored.
    Object[] closureState = this.state;
    OpenClickListener.onClickBody((OpenClickListener)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
    return null;
  }
}
