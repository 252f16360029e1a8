package com.daltedex.module_pixelpaint.benefit.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Second PropDialog close listener; same shape as PropDialog$1, with its own static join point so
 * each button is traced separately.
 */
class PropDialog$2 implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickJoinPoint = null;
	
	static {
		PropDialog$2.initJoinPoints();
	}
	final PropDialog owner;
	
	PropDialog$2(final PropDialog owner) {
		super();
		this.owner = owner;
	}
	
	private static void initJoinPoints() {
		final Factory factory;
		onClickJoinPoint = (factory = new Factory("PropDialog.java", PropDialog$2.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.benefit.fragment.PropDialog$2", "android.view.View", "v", "", "void"), 63);
	}
	
	/**
	 * Delegates to owner.onClose(); nothing else happens on this click.
	 */
	static final void onClick_aroundBody0(final PropDialog$2 propDialog$2, final View view, final JoinPoint joinPoint) {
		propDialog$2.owner.onClose();
	}
	
	@Override
	public void onClick(final View view) {
		// Logging hook first, then the traced closure runs the body.
		com.bytedance.applog.b.a.a(view);
		final JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
		final com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
		Object[] original = {this, view, joinPoint};
		tracer.a(new PropDialog$2$AjcClosure1(original).linkClosureAndJoinPoint(69648));
	}
}
