package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Get button handler; calls the listener with a null DialogInterface before dismissing.
 */
class GetDoubleCupsDialog$1 implements View.OnClickListener {
    final GetDoubleCupsDialog this$0;

    GetDoubleCupsDialog$1(GetDoubleCupsDialog getDoubleCupsDialog) {
        this.this$0 = getDoubleCupsDialog;
    }

    /**
     * Callers receive null as the DialogInterface, so their listeners must not use that argument.
     */
    static final void onClickBody(GetDoubleCupsDialog$1 listener, View v, JoinPoint joinPoint) {
        if (listener.this$0.dismissListener != null) {
            listener.this$0.dismissListener.onDismiss(null);
        }
        listener.this$0.dismiss();
    }

    public void onClick(View v) {
        com.bytedance.applog.b.a.a(v);
        com.cloud.autotrack.tracer.aspect.b.a().a(new GetDoubleCupsDialog$1$AjcClosure1(new Object[]{this, v, Factory.makeJP(onClickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GetDoubleCupsDialog.java", GetDoubleCupsDialog$1.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.daltedex.module_pixelpaint.dialog.GetDoubleCupsDialog$1", "android.view.View", "v", "",
                        "void"), 64);
    }
}
