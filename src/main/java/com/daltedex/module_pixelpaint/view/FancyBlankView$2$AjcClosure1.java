package com.daltedex.module_pixelpaint.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Unpacks the saved listener, view and join point, then calls the logging click body.
 */
public class FancyBlankView$2$AjcClosure1 extends AroundClosure {
  public FancyBlankView$2$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    FancyBlankView$2.onClickBody((FancyBlankView$2) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
