package com.daltedex.module_pixelpaint.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FancyCard2$AjcClosure1 extends AroundClosure {
	public FancyCard2$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// The state holds the view, the clicked View and the JoinPoint, in the order onClick
		// packed them.
		Object[] state = this.state;
		FancyCard2.onClick_aroundBody0((FancyCard2)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
