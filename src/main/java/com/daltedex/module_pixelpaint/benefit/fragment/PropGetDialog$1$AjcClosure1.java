package com.daltedex.module_pixelpaint.benefit.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Calls PropGetDialog$1.onClick_aroundBody0 with the saved state: listener, view, join point. */
public class PropGetDialog$1$AjcClosure1 extends AroundClosure {
	public PropGetDialog$1$AjcClosure1(final Object[] state) {
		super(state);
	}

	@Override
	public Object run(final Object[] array) {
		PropGetDialog$1.onClick_aroundBody0((PropGetDialog$1) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
		return null;
	}
}
