package com.daltedex.module_pixelpaint.benefit.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Close button of PropGetDialog: dismisses the dialog, then tells the listener.
 */
class PropGetDialog$1 implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickJoinPoint = null;
	
	static {
		PropGetDialog$1.initJoinPoints();
	}
	final PropGetDialog owner;
	
	PropGetDialog$1(final PropGetDialog owner) {
		super();
		this.owner = owner;
	}
	
	private static void initJoinPoints() {
		final Factory factory;
		onClickJoinPoint = (factory = new Factory("PropGetDialog.java", PropGetDialog$1.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.benefit.fragment.PropGetDialog$1", "android.view.View", "v", "", "void"), 57);
	}
	
	/**
	 * dismissAllowingStateLoss avoids an exception if the click lands after the state has been
	 * saved.
	 */
	static final void onClick_aroundBody0(final PropGetDialog$1 propGetDialog$1, final View view, final JoinPoint joinPoint) {
		propGetDialog$1.owner.dismissAllowingStateLoss();
		// The listener is optional; with none set, the dialog only dismisses.
		if (propGetDialog$1.owner.listener != null) {
			propGetDialog$1.owner.listener.onClose();
		}
	}
	
	@Override
	public void onClick(final View view) {
		com.bytedance.applog.b.a.a(view);
		final JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
		final com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
		Object[] original = {this, view, joinPoint};
		tracer.a(new PropGetDialog$1$AjcClosure1(original).linkClosureAndJoinPoint(69648));
	}
}
