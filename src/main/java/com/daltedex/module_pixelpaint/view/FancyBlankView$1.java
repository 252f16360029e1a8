package com.daltedex.module_pixelpaint.view;

import android.view.View;

import com.daltedex.base.tplog.TLog;
import com.cloud.autotrack.tracer.aspect.AutoTrackTracer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the whole view; it only logs and does not close or hide anything.
 */
class FancyBlankView$1 implements View.OnClickListener {
  private static JoinPoint.StaticPart joinPoint = null;

  static {
    initJoinPoints();
  }

  FancyBlankView$1(FancyBlankView blankView) {}

  private static void initJoinPoints() {
    Factory factory = new Factory("FancyBlankView.java", FancyBlankView$1.class);
    joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.view.FancyBlankView$1", "android.view.View", "v", "", "void"), 48);
  }

  static final void onClickBody(FancyBlankView$1 listener, View view, JoinPoint point) {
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
    tracer.aroundOnClick(new FancyBlankView$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}
