/*
 * Home button listener for LevelFailDialog: onClick wraps itself, the view and a join point in a
 * LevelFailHomeClickJoinPoint, whose run() calls handleHome with those same three values.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

    class LevelFailHomeClickListener implements View.OnClickListener {
        final LevelFailDialog dialog;
        LevelFailHomeClickListener(LevelFailDialog dialog) {this.dialog = dialog;}
        @Override
        public void onClick(View v) {
            com.bytedance.applog.b.a.a(v);
            com.cloud.autotrack.tracer.aspect.b.a().a(new LevelFailHomeClickJoinPoint(new Object[]{this, v,Factory.makeJP(joinPointStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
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
            Factory factory = new Factory("LevelFailDialog.java", LevelFailHomeClickListener.class);
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.idiomhero.crosswords.dialog.LevelFailDialog$3", "android.view.View", "view", "", "void"), 59);
        }

        /**
         * With a listener set, only onHome() runs and the dialog is not dismissed here; without a
         * listener the dialog dismisses itself.
         */
        static final void handleHome(LevelFailHomeClickListener listener, View v, JoinPoint jp) {
            if(listener.dialog.listener!=null) {
                listener.dialog.listener.onHome();
            } else {
                listener.dialog.dismiss();
            }
        }
    }
