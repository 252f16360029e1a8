package com.daltedex.module_pixelpaint.benefit.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls TenPieceDialog.onClick_aroundBody0 with the saved state: dialog, view, join point.
 */
public class TenPieceDialog$AjcClosure1 extends AroundClosure {
	public TenPieceDialog$AjcClosure1(final Object[] state) {
		super(state);
	}
	
	@Override
	public Object run(final Object[] array) {
		TenPieceDialog.onClick_aroundBody0((TenPieceDialog) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
		return null;
	}
}
