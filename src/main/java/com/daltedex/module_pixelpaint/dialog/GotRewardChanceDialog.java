/*
 * Shows a reward-chance dialog with a close view and an action view; either one just closes it and
 * plays a click sound. It supplies its layout from getLayout. initView sets this dialog as the
 * click listener of both views and records a show event each time it runs. Clicks go through the
 * tracking aspect to onClickBody via AjcClosure1.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.manager.SoundManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class GotRewardChanceDialog extends CommonDialog {
    private View mClose;
    private ImageView mIvAction;

    @Override
    protected int getLayout() {
        return R.layout.dialog_get_reward_chance;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        mClose = rootView.findViewById(R.id.close);
        mClose.setOnClickListener(this);
        mIvAction = rootView.findViewById(R.id.iv_action);
        mIvAction.setOnClickListener(this);

        StatRecorder.recordEvent("path_homepage","home_scene_ad_got_reward_chance_dialog_show");
    }

    @Override
    protected void init() {

    }

    /**
     * Both branches do the same thing: dismissAllowingStateLoss, then the click sound from
     * SoundManager. Ids other than close and iv_action are ignored.
     */
    static final void onClickBody(GotRewardChanceDialog dialog, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if (id == R.id.close) {
            dialog.dismissAllowingStateLoss();
            SoundManager.getSoundManager(dialog.getContext()).playClickSound();
        } else if (id == R.id.iv_action) {
            dialog.dismissAllowingStateLoss();
            SoundManager.getSoundManager(dialog.getContext()).playClickSound();
        }
    }

    /**
     * Forwards to the tracking aspect, which calls onClickBody via
     * AjcClosure1.
     */
    @Override
    public void onClick(View v) {
        com.cloud.autotrack.tracer.aspect.b.a().a(new AjcClosure1(new Object[]{this, v, Factory.makeJP(onClickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }
    /**
     * Must precede the static block; otherwise this null initializer would overwrite the join
     * point built there.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GotRewardChanceDialog.java", GotRewardChanceDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.daltedex.module_pixelpaint.dialog.GotRewardChanceDialog", "android.view.View", "v", "",
                        "void"), 39);
    }

    /**
     * Stores {dialog, view, join point} in state and calls onClickBody when run; the args passed
     * to run are not used.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            GotRewardChanceDialog.onClickBody((GotRewardChanceDialog) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
