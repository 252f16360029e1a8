package com.eldedor.android.mediation.impl.tc;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTraceAspect;
import com.game.matrix_crazygame.StringDecoder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NativeAdClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart ajc$tjp_controllerClick = null;
	final TcEmbeddedMaterial material;

	static {
		// The hidden signature of the join point does not parse; the click then runs without it.
		try {
			preClinit();
		} catch (NumberFormatException e) {
		}
	}

	NativeAdClickListener(TcEmbeddedMaterial material) {
		this.material = material;
	}

	private static void preClinit() {
		Factory factory = new Factory(StringDecoder.decode(""), NativeAdClickListener.class);
		ajc$tjp_controllerClick = factory.makeSJP(StringDecoder.decode(""),
				factory.makeMethodSig(StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				"", StringDecoder.decode("")), 0);
	}

	static final void onClickBody(NativeAdClickListener nativeAdClickListener, View view, JoinPoint joinPoint) {
		nativeAdClickListener.material.adData.onClicked(view);
	}

	@Override
	public void onClick(View v) {
		com.bytedance.applog.b.a.a(v);
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_controllerClick, this, this, v);
		ClickTraceAspect aspect = ClickTraceAspect.aspectOf();
		Object[] state = {this, v, joinPoint};
		aspect.aroundClick(new NativeAdClickClosure(state).linkClosureAndJoinPoint(69648));
	}
}
