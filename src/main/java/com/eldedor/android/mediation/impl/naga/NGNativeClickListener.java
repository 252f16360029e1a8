package com.eldedor.android.mediation.impl.naga;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackTracer;
import com.game.matrix_crazygame.StringDecoder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class NGNativeClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final NGNativeMaterial material;
    final View view;

    static {
        // The hidden signature of the join point does not parse; the click then runs without it.
        try {
            ajc$preClinit();
        } catch (NumberFormatException e) {
        }
    }

    NGNativeClickListener(NGNativeMaterial material, View view) {
        this.material = material;
        this.view = view;
    }

    // Static join point information for the woven onClick
    private static void ajc$preClinit() {
        Factory factory = new Factory(StringDecoder.decode(""), NGNativeClickListener.class);
        ajc$tjp_0 = factory.makeSJP(StringDecoder.decode(""),
                factory.makeMethodSig(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                "", StringDecoder.decode("")), 0);
    }

    static final void onClick_aroundBody0(NGNativeClickListener listener, View v, JoinPoint joinPoint) {
        listener.material.nativeAd.onClicked(listener.view);
        listener.material.onClick();
        NGPlatform.uniform.trackAdClick(listener.material);
    }

    @Override
    public void onClick(View v) {
        com.bytedance.applog.b.a.a(v);
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AutoTrackTracer tracer = AutoTrackTracer.aspectOf();
        Object[] state = {this, v, joinPoint};
        tracer.aroundClick(new AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            NGNativeClickListener.onClick_aroundBody0((NGNativeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
