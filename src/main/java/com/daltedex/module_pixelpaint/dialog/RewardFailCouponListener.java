/*
 * Handles the coupon button of RewardFailDialog. Each click passes through the auto-track tracer
 * into a closure that calls handleClick. handleClick records the coupon event in the dialog's
 * shared stat map, dismisses the dialog and calls the listener's onBack rather than onClose.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackTracer;
import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RewardFailCouponListener implements View.OnClickListener {

    final RewardFailDialog dialog;

    RewardFailCouponListener(RewardFailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        com.bytedance.applog.b.a.a(view);
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        AutoTrackTracer.getInstance().execute(new RewardFailCouponClosure(new Object[] {this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(RewardFailCouponListener clickListener, View view, JoinPoint joinPoint) {
        clickListener.dialog.statMap.put("event", "reward_fail_dialog_get_coupon");
        StatRecorder.record("path_no_ads", clickListener.dialog.statMap);

        // Recording and dismissing happen even when no listener is set; only the onBack call is
        // skipped.
        clickListener.dialog.dismiss();

        if (clickListener.dialog.listener != null) {
            clickListener.dialog.listener.onBack();
        }

    }

    /**
     * AjcJoinPoint
     */
    private static final JoinPoint.StaticPart onClickJoinPoint;
    static {
        Factory factory = new Factory("RewardFailDialog.java", RewardFailCouponListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.RewardFailDialog$2", "android.view.View", "v", "", "void"), 51);
    }

}
