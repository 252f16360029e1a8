/*
 * Handles the close button of RewardFailDialog. Each click passes through the auto-track tracer
 * into a closure that calls handleClick. handleClick records the close event in the dialog's stat
 * map, dismisses the dialog and then calls onClose if a listener is set.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackTracer;
import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RewardFailCloseListener implements View.OnClickListener {

    final RewardFailDialog dialog;

    RewardFailCloseListener(RewardFailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        com.bytedance.applog.b.a.a(view);
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        AutoTrackTracer.getInstance().execute(new RewardFailCloseClosure(new Object[] {this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(RewardFailCloseListener clickListener, View view, JoinPoint joinPoint) {
        // The map belongs to the dialog, so this put replaces any earlier event value and that
        // value stays in the map after recording.
        clickListener.dialog.statMap.put("event", "reward_fail_dialog_close");
        StatRecorder.record("path_no_ads", clickListener.dialog.statMap);

        clickListener.dialog.dismiss();

        if (clickListener.dialog.listener != null) {
            clickListener.dialog.listener.onClose();
        }

    }

    /**
     * AjcJoinPoint
     */
    private static final JoinPoint.StaticPart onClickJoinPoint;
    static {
        Factory factory = new Factory("RewardFailDialog.java", RewardFailCloseListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.RewardFailDialog$1", "android.view.View", "v", "", "void"), 38);
    }

}
