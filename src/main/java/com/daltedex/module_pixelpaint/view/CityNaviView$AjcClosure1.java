package com.daltedex.module_pixelpaint.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the saved arguments (view, clicked view, join point) and runs the real click handler
 * when the tracker proceeds.
 */
public class CityNaviView$AjcClosure1 extends AroundClosure {
  public CityNaviView$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    CityNaviView.onClickBody((CityNaviView) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
