package com.eldedor.android.mediation.impl.tc;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackTracer;
import com.game.matrix_crazygame.StringDecoder;
import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.contentad.ContentData;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class ContentClickListener implements View.OnClickListener {
    final ContentMaterial material;
    final View view;
    ContentClickListener(ContentMaterial material, View view) {
        this.material = material;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        com.bytedance.applog.b.a.a(view);
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        AutoTrackTracer tracer = AutoTrackTracer.aspectOf();
        Object[] state = {this, view, joinPoint};
        tracer.traceClick(new AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(ContentClickListener _this, View view,JoinPoint joinPoint) {
        if (_this.material.contentAd != null && (_this.material.contentAd.getType() == ContentAdType.AD ||
                _this.material.contentAd.getType() == ContentAdType.INFORMATION)) {
            ((ContentData)_this.material.contentAd).onClick(_this.view);
            _this.material.onClick();
            TCPlatform.platformUniform.trackAdClick(_this.material);
        }
    }

    static {
        // The hidden signature of the join point does not parse; the click then runs without it.
        try {
            preClinit();
        } catch (NumberFormatException e) {
        }
    }
    private static JoinPoint.StaticPart clickJoinPoint;
    // 构建 onClick 的静态连接点，供点击追踪使用
    private static final void preClinit() {
        Factory joinFactory = new Factory(StringDecoder.decode(""), ContentClickListener.class);
        clickJoinPoint = joinFactory.makeSJP(StringDecoder.decode(""), joinFactory.makeMethodSig(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode("")), 0);
    }

    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] objs) {
            super(objs);
        }

        @Override
        public Object run(Object[] objs) {
            Object[] state = this.state;
            ContentClickListener.handleClick((ContentClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
