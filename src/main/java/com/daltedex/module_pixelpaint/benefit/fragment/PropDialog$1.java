package com.daltedex.module_pixelpaint.benefit.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for one PropDialog button; the real work runs in onClick_aroundBody0, reached
 * through the tracer closure so the click is recorded before closing.
 */
class PropDialog$1 implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickJoinPoint = null;
	
	static {
		PropDialog$1.initJoinPoints();
	}
	final PropDialog owner;
	
	PropDialog$1(final PropDialog owner) {
		super();
		this.owner = owner;
	}
	
	private static void initJoinPoints() {
		final Factory factory;
		onClickJoinPoint = (factory = new Factory("PropDialog.java", PropDialog$1.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.benefit.fragment.PropDialog$1", "android.view.View", "v", "", "void"), 56);
	}
	
	/**
	 * Body of onClick; the joinPoint argument is unused here, and the only effect is asking the
	 * owning dialog to close.
	 */
	static final void onClick_aroundBody0(final PropDialog$1 propDialog$1, final View view, final JoinPoint joinPoint) {
		propDialog$1.owner.onClose();
	}
	
	@Override
	public void onClick(final View view) {
		// The view is reported to the applog hook before the join point is built, so logging
		// happens even if the traced call fails.
		com.bytedance.applog.b.a.a(view);
		final JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
		final com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
		Object[] original = {this, view, joinPoint};
		tracer.a(new PropDialog$1$AjcClosure1(original).linkClosureAndJoinPoint(69648));
	}
}
