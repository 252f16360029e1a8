/*
 * Holds the dialog, view and join point captured in LotteryRedPacketPuzzleDialog.onClick and, when
 * run, passes them in that order to the dialog's onClickBody.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LotteryPuzzleOnClickClosure
  extends AroundClosure
{
  public LotteryPuzzleOnClickClosure(Object[] args)
  {
    super(args);
  }
  
  @Override
  public Object run(Object[] args)
  {
    // The args parameter is unused, and a null return fits the void onClick.
    Object[] closureState = this.state;
    LotteryRedPacketPuzzleDialog.onClickBody((LotteryRedPacketPuzzleDialog)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
    return null;
  }
}
