package com.daltedex.module_pixelpaint.benefit;

import android.util.Pair;
import android.view.View;

import com.daltedex.module_pixelpaint.framework.stat.StatRec;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for one card. It keeps the bound count for the stat and the holder so the position
 * is looked up at click time.
 */
class UniversalPatchCountAdapter$ItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final UniversalPatchCountAdapter adapter;
    final float count;
    final UniversalPatchCountAdapter.ViewHolder viewHolder;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static join point for onClick once, at class load. Every click reuses it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("UniversalPatchCountAdapter.java", UniversalPatchCountAdapter$ItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.benefit.UniversalPatchCountAdapter$1", "android.view.View", "v", "", "void"), 86);
    }

    UniversalPatchCountAdapter$ItemClickListener(UniversalPatchCountAdapter adapter, float count, UniversalPatchCountAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.count = count;
        this.viewHolder = holder;
    }

    /**
     * setOnItemClickLitener must have been called before any card is clicked, since the callback
     * is invoked without a null check. The highlight moves only after the callback returns.
     */
    static final void onClickBody(UniversalPatchCountAdapter$ItemClickListener listener, View view, JoinPoint joinPoint) {
        StatRec.record("path_benefit", new Pair("event", "superchip_dialog_patch_num_select"), new Pair("coupon", Float.valueOf(listener.count)));
        int layoutPosition = listener.viewHolder.getLayoutPosition();
        listener.adapter.mOnItemClickLitener.onItemClick(listener.viewHolder.item, layoutPosition);
        listener.adapter.setSelected(layoutPosition);
    }

    // Click tracking runs around onClickBody through the woven closure.
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        com.bytedance.applog.b.a.a(view);
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] state = {this, view, joinPoint};
        aspect.a(new UniversalPatchCountAdapter$ItemClickListener$OnClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
