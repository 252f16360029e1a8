/*
 * Listener for the get button of GetDoubleCupsDialog2: onClick packs itself, the view and a join
 * point into a GetDoubleCupsClickJoinPoint, and the effect of the click lives in handleGet, which
 * closes the dialog.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GetDoubleCupsClickListener implements View.OnClickListener {
    final GetDoubleCupsDialog2 dialog;
    GetDoubleCupsClickListener(GetDoubleCupsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        com.bytedance.applog.b.a.a(v);
        com.cloud.autotrack.tracer.aspect.b.a().a(new GetDoubleCupsClickJoinPoint(new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
    }
    /**
     * Static initializers run in textual order, and this null initializer sits above the static
     * block, so the value set by initJoinPoints() is not overwritten.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GetDoubleCupsDialog.java", GetDoubleCupsClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.idiomhero.crosswords.dialog.GetDoubleCupsDialog$1", "android.view.View", "v", "", "void"), 136);
    }

    /**
     * Dismissing runs GetDoubleCupsDialog2.dismiss(), which also opens any calendar reminder and
     * calls the dismiss listener.
     */
    static final void handleGet(GetDoubleCupsClickListener listener, View v, JoinPoint jp) {
        listener.dialog.dismiss();
    }
}
