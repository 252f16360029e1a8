/*
 * Handles taps on the dialog's home button. onClick wraps the view and an AspectJ join point,
 * built from the static part made once when the class loads, in ClickClosure2 for a tracing
 * aspect, while handleClick holds the click logic. A listener set on the dialog takes over the
 * click entirely; otherwise the dialog just dismisses itself if it is still showing.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeClickListener implements View.OnClickListener {
    final TargetDialog dialog;

    HomeClickListener(TargetDialog dialog) {
        this.dialog = dialog;
    }

    private static /* synthetic */ JoinPoint.StaticPart joinPoint = null;

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("TargetDialog.java", HomeClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.idiomhero.crosswords.dialog.TargetDialog$2", "android.view.View", "v", "", "void"), 131);
    }

    static final /* synthetic */ void handleClick(HomeClickListener homeClickListener, View view, JoinPoint jp) {
        // When a custom listener is set, the dialog is left open, so closing it is up to that
        // listener.
        if (homeClickListener.dialog.clickListener != null) {
            homeClickListener.dialog.clickListener.onClick(view);
        } else if (homeClickListener.dialog.isShowing()) {
            homeClickListener.dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        com.bytedance.applog.b.a.a(view);
        com.cloud.autotrack.tracer.aspect.b.a().a(new ClickClosure2(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
    }
}
