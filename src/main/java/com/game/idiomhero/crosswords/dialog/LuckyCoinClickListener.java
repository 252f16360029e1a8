/*
 * Handles taps on the lucky-coin icon of TargetDialog. onClick wraps the view and a join point,
 * built from the static part made once at class load, in ClickClosure3 for a tracing aspect, while
 * handleClick holds the click logic. That logic records a "lucky_icon_click" stat with source
 * "idiomhero" and then asks the dialog to claim lucky coins. The claim is skipped when the dialog
 * has no activity, because the loading dialog and the result dialog both need it.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class LuckyCoinClickListener implements View.OnClickListener {
    final TargetDialog dialog;

    LuckyCoinClickListener(TargetDialog dialog) {
        this.dialog = dialog;
    }

    private static /* synthetic */ JoinPoint.StaticPart joinPoint = null;

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("TargetDialog.java", LuckyCoinClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.idiomhero.crosswords.dialog.TargetDialog$3", "android.view.View", "v", "", "void"), 161);
    }

    static final /* synthetic */ void handleClick(LuckyCoinClickListener luckyCoinClickListener, View view, JoinPoint jp) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", "lucky_icon_click");
        map.put("source", "idiomhero");
        StatRecorder.record("path_lucky_red_pocket", map);
        if (luckyCoinClickListener.dialog.activity != null) {
            luckyCoinClickListener.dialog.claimLuckyCoins();
        }
    }

    @Override
    public void onClick(View view) {
        com.bytedance.applog.b.a.a(view);
        com.cloud.autotrack.tracer.aspect.b.a().a(new ClickClosure3(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
    }
}
