/*
 * Retry button listener for LevelFailDialog: onClick wraps itself, the view and a join point in a
 * LevelFailNextClickJoinPoint, whose run() calls handleNext with those same three values.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

    class LevelFailNextClickListener implements View.OnClickListener {
        final LevelFailDialog dialog;
        LevelFailNextClickListener(LevelFailDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            com.bytedance.applog.b.a.a(v);
            com.cloud.autotrack.tracer.aspect.b.a().a(new LevelFailNextClickJoinPoint(new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        }
        /**
         * Static initializers run in textual order, and this null initializer sits above the
         * static block, so the value set by initJoinPoints() is not overwritten.
         */
        private static JoinPoint.StaticPart joinPointStaticPart = null;

        static {
            initJoinPoints();
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("LevelFailDialog.java", LevelFailNextClickListener.class);
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.idiomhero.crosswords.dialog.LevelFailDialog$2", "android.view.View", "v", "", "void"), 48);
        }

        /**
         * Dismisses before calling onRetry, so the retry runs with the dialog already closed; with
         * no listener the click only closes the dialog.
         */
        static final void handleNext(LevelFailNextClickListener listener, View v, JoinPoint jp) {
            listener.dialog.dismiss();
            if(listener.dialog.listener!=null) {
                listener.dialog.listener.onRetry();
            }
        }
    }
