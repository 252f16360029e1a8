/*
 * Handles taps on the open button: onClick records the tap and passes an OpenClickClosure to the
 * tracking aspect. onClickBody then chooses between playing a reward ad for a benefit piece and
 * opening the success dialog at once.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.cloud.autotrack.tracer.aspect.AutoTrackTracer;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OpenClickListener implements View.OnClickListener {

    final LotteryRedPacketPuzzleDialog owner;

    OpenClickListener(LotteryRedPacketPuzzleDialog owner) {
        this.owner = owner;
    }

    /**
     * Set once by the static initializer; each onClick builds its join point from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryRedPacketPuzzleDialog.java",
            OpenClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryRedPacketPuzzleDialog$2",
                "android.view.View", "v", "", "void"), 118);
    }

    @Override
    public void onClick(final View v) {
        Tracker.onClick(v);
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        Object[] closureState = {this, v, joinPoint};
        AutoTrackTracer tracer = AutoTrackTracer.aspectOf();
        tracer.aroundOnClick(new OpenClickClosure(closureState)
            .linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(OpenClickListener listener, View view, JoinPoint joinPoint) {
        // existBenefitPiece is checked only when shouldShowAd is true. Example: ads on with a
        // benefit piece present starts the ad, while ads off goes to showSuccessDialog(null)
        // without touching the image model.
        if (PixelPaintExpEntry.shouldShowAd() && listener.owner.mImageModel.existBenefitPiece()) {
            StatRec.record("path_benefit", "open_red_packet");
            // The presenter is null before onActivityCreated sets it, when the dialog had no
            // window, and after onDestroyView; in those cases the tap only records the stat.
            if (listener.owner.rewardAdPresenter != null) {
                listener.owner.rewardAdPresenter.startRewardAD(null);
            }
        } else {
            // No prize result exists on this path, so the success dialog opens with null and this
            // dialog is dismissed.
            listener.owner.showSuccessDialog(null);
        }

    }

}
