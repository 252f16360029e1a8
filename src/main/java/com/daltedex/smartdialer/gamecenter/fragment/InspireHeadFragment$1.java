package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.game.baseutil.withdraw.WithdrawActivity;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the cash container, created in InspireHeadFragment.initView.
 */
class InspireHeadFragment$1 implements View.OnClickListener {
    final InspireHeadFragment fragment;
    private static JoinPoint.StaticPart onClickJoinPoint;

    InspireHeadFragment$1(InspireHeadFragment inspireHeadFragment) {
        this.fragment = inspireHeadFragment;
    }

    /**
     * Fast double clicks are dropped before both the stat and the navigation. The stat is recorded
     * before WithdrawActivity starts.
     */
    static final void onClick_aroundBody0(InspireHeadFragment$1 listener, View view, JoinPoint joinPoint) {
        if (FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        } else {
            Map<String,Object> stat = new HashMap<>();
            stat.put("event", "personal_bonus_click");
            stat.put("personal_bonus_click", "coin");
            StatRecorder.record("path_game_center", stat);
            WithdrawActivity.start(view.getContext());

        }
    }

    // The click body runs through the tracking aspect via the woven closure.
    @Override
    public void onClick(final View view) {
        com.bytedance.applog.b.a.a(view);
        final JoinPoint joinPoint = Factory.makeJP(InspireHeadFragment$1.onClickJoinPoint, this, this, view);
        final com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new InspireHeadFragment$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static {
        ajc$preClinit();
    }

    /**
     * Runs from the static initializer, so onClickJoinPoint is set before any onClick builds a
     * join point from it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("InspireHeadFragment.java", InspireHeadFragment$1.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.fragment.InspireHeadFragment$1", "android.view.View", "v", "", "void"), 88);

    }
}
