/*
 * Variant of the prize fragment that changes only the layout resource. It needs its own factory
 * because the parent's newInstance always builds a PrizeFragment4, not this subclass.
 */
package com.daltedex.module_pixelpaint.benefit.fragment;

import android.support.annotation.NonNull;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.BenefitPrizeInfo;

import java.util.List;

public class PrizeFragment4Test extends PrizeFragment4 {

  public static PrizeFragment4Test newInstance(@NonNull List<BenefitPrizeInfo> list) {
    PrizeFragment4Test fragment = new PrizeFragment4Test();
    fragment.mPrizeList = list;
    return fragment;
  }

  @Override
  protected int layoutResId() {
    return R.layout.fragment_benefit_prize4_new;
  }
}
