package com.game.baseutil.withdraw.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Back-button listener for WithdrawResultActivity. Clicks are routed through the tracking aspect,
 * which then calls handleClick.
 */
class WithdrawResultActivity$1 implements View.OnClickListener {
    //点击埋点切面的连接点
    private static JoinPoint.StaticPart clickStaticPart = null;
    final WithdrawResultActivity activity;

    static {
        Factory factory;
        factory = new Factory("WithdrawResultActivity.java", WithdrawResultActivity$1.class);
        // The static part describes this class's onClick and is used to build the join point for
        // each click.
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.baseutil.withdraw.view.WithdrawResultActivity$1", "android.view.View", "v", "", "void"), 43);
    }

    static final void handleClick(WithdrawResultActivity$1 self, View v, JoinPoint jp) {
        // The toolbar back button takes the same path as the system back key, so the back event is
        // recorded for both.
        self.activity.onBackPressed();
    }

    WithdrawResultActivity$1(WithdrawResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.bytedance.applog.b.a.a(v);
        com.cloud.autotrack.tracer.aspect.b.a().a(new WithdrawResultBackClickClosure(new Object[]{this, v, Factory.makeJP(clickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
    }
}
