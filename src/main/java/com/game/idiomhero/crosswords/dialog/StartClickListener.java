/*
 * Handles taps on the start button of TargetDialog. onClick passes the view and a join point, from
 * the static part built at class load, to a tracing aspect wrapped in ClickClosure1, while
 * handleClick holds the click logic. That logic records a "start_dialog_button_click" stat, starts
 * the level through the GameManager singleton and then closes the dialog if it is still showing.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.game.idiomhero.manager.GameManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class StartClickListener implements View.OnClickListener {
    final TargetDialog dialog;

    StartClickListener(TargetDialog dialog) {
        this.dialog = dialog;
    }

    private static /* synthetic */ JoinPoint.StaticPart joinPoint = null;

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("TargetDialog.java", StartClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.idiomhero.crosswords.dialog.TargetDialog$1", "android.view.View", "v", "", "void"), 116);
    }

    static final /* synthetic */ void handleClick(StartClickListener startClickListener, View view, JoinPoint jp) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", "start_dialog_button_click");
        // Coupon rewards report "coupon_center" and cash or coin rewards report "homepage".
        // rewardBean cannot be null here, since the dialog's constructor already read it.
        map.put("source", startClickListener.dialog.rewardBean.isCoupon() ? "coupon_center" : "homepage");
        StatRecorder.record("path_idiomhero_game", map);

        GameManager.getInstance().startLevel();
        if (startClickListener.dialog.isShowing()) startClickListener.dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        com.bytedance.applog.b.a.a(view);
        com.cloud.autotrack.tracer.aspect.b.a().a(new ClickClosure1(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
    }
}
