package com.daltedex.module_pixelpaint.view;

import android.view.View;

import com.daltedex.base.tplog.TLog;
import com.cloud.autotrack.tracer.aspect.AutoTrackTracer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener on the card; it only logs and does not close or hide anything.
 */
class FancyBlankView$2 implements View.OnClickListener {
  private static JoinPoint.StaticPart joinPoint = null;

  static {
    initJoinPoints();
  }

  FancyBlankView$2(FancyBlankView blankView) {}

  private static void initJoinPoints() {
    Factory factory = new Factory("FancyBlankView.java", FancyBlankView$2.class);
    joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.view.FancyBlankView$2", "android.view.View", "v", "", "void"), 84);
  }

  static final void onClickBody(FancyBlankView$2 listener, View view, JoinPoint point) {
    TLog.i(FancyBlankView.class, "click blank view");
  }

  // Reports the click to the trackers, which then run onClickBody.
  @Override
  public void onClick(View view) {
    com.bytedance.applog.b.a.a(view);
    JoinPoint clickPoint = Factory.makeJP(joinPoint, this, this, view);
    AutoTrackTracer tracer = AutoTrackTracer.aspectOf();
    // Argument order must match the closure's unpacking: listener, view, join point.
    Object[] args = new Object[3];
    args[0] = this;
    args[1] = view;
    args[2] = clickPoint;
    tracer.aroundOnClick(new FancyBlankView$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}
