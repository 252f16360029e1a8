package com.daltedex.module_pixelpaint.benefit.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Calls PropDialog$1.onClick_aroundBody0 with the saved state: listener, view, join point. */
public class PropDialog$1$AjcClosure1 extends AroundClosure {
	public PropDialog$1$AjcClosure1(final Object[] state) {
		super(state);
	}

	@Override
	public Object run(final Object[] array) {
		PropDialog$1.onClick_aroundBody0((PropDialog$1) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
		return null;
	}
}
