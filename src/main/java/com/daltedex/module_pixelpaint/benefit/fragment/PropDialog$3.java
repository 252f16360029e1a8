package com.daltedex.module_pixelpaint.benefit.fragment;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Watch-video button of PropDialog: records a stat event, then starts a reward ad if one can be
 * shown.
 */
class PropDialog$3 implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickJoinPoint = null;
	
	static {
		PropDialog$3.initJoinPoints();
	}
	
	final PropDialog owner;
	
	PropDialog$3(final PropDialog owner) {
		super();
		this.owner = owner;
	}
	
	private static void initJoinPoints() {
		final Factory factory;
		onClickJoinPoint = (factory = new Factory("PropDialog.java", PropDialog$3.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.benefit.fragment.PropDialog$3", "android.view.View", "v", "", "void"), 70);
	}
	
	/**
	 * The stat is recorded on every click, even when no ad starts, so the counts include clicks
	 * without a presenter or context.
	 */
	static final void onClick_aroundBody0(final PropDialog$3 propDialog$3, final View view, final JoinPoint joinPoint) {
		final Map<String, Object> stat_info = new HashMap<String, Object>();
		stat_info.put("event", "prop_dialog_watch_video");
		stat_info.put("type", propDialog$3.owner.type);
		StatRecorder.record("path_puzzle", stat_info);
		// Both checks are needed: without a presenter there is nothing to start, and without a
		// context the loading dialog cannot be built.
		if (propDialog$3.owner.rewardAdPresenter != null && propDialog$3.owner.getContext() != null) {
			// The loading dialog is set before startRewardAD so it is in place while the ad loads.
			propDialog$3.owner.rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(propDialog$3.owner.getContext(), 3));
			propDialog$3.owner.rewardAdPresenter.startRewardAD(null);
		}
	}
	
	@Override
	public void onClick(final View view) {
		com.bytedance.applog.b.a.a(view);
		final JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
		final com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
		Object[] original = {this, view, joinPoint};
		tracer.a(new PropDialog$3$AjcClosure1(original).linkClosureAndJoinPoint(69648));
	}
}
