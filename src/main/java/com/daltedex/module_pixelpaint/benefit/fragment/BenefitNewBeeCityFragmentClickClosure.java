/*
 * Holds the fragment, the clicked view and the join point in its state array, so the click aspect
 * can run BenefitNewBeeCityFragment.handleClick with them. run ignores its own args.
 */
package com.daltedex.module_pixelpaint.benefit.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BenefitNewBeeCityFragmentClickClosure extends AroundClosure {
  public BenefitNewBeeCityFragmentClickClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    BenefitNewBeeCityFragment fragment = (BenefitNewBeeCityFragment)this.state[0];
    BenefitNewBeeCityFragment.handleClick(fragment, (View)this.state[1], (JoinPoint)this.state[2]);
    return null;
  }
}
