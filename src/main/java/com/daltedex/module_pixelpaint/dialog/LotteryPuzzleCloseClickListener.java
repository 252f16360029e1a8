/*
 * Handles taps on the dialog's close icon: onClick records the tap and hands the real work to the
 * tracking aspect through a CloseClickClosure, and onClickBody notifies the owner's
 * RedPacketAdClose callback and dismisses the owner dialog.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.cloud.autotrack.tracer.aspect.AutoTrackTracer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LotteryPuzzleCloseClickListener implements View.OnClickListener {

    final LotteryRedPacketPuzzleDialog owner;

    LotteryPuzzleCloseClickListener(LotteryRedPacketPuzzleDialog owner) {
        this.owner = owner;
    }

    /**
     * Describes the onClick execution; the static initializer fills it once, so it is set before
     * any onClick builds a join point from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryRedPacketPuzzleDialog.java",
            LotteryPuzzleCloseClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryRedPacketPuzzleDialog$1",
                "android.view.View", "v", "", "void"), 108);
    }

    @Override
    public void onClick(final View v) {
        Tracker.onClick(v);
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        Object[] closureState = {this, v, joinPoint};
        AutoTrackTracer tracer = AutoTrackTracer.aspectOf();
        tracer.aroundOnClick(new CloseClickClosure(closureState)
            .linkClosureAndJoinPoint(69648));
    }

    /**
     * Reached only through CloseClickClosure.run; the callback is optional, but the owner is
     * dismissed whether or not one was set.
     */
    static final void onClickBody(LotteryPuzzleCloseClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.owner.mRedPacketAdClose != null) {
            listener.owner.mRedPacketAdClose.redPacketAdCloseListener();
        }
        listener.owner.dismissAllowingStateLoss();

    }
}
