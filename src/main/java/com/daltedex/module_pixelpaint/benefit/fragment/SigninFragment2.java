/*
 * Shows a sign-in row, a progress bar and a hint for the benefit center, and fills them from
 * SignPresenter results. onCreateView creates the presenter and subscribes to BenefitSignEvent on
 * RxBus, so each such event runs the query again. onViewCreated looks up the views and runs the
 * first query, so a result arrives only after the views exist. When a result carries prizes, the
 * reward text goes to showSignDialog. That method either shows the text at once or, while the
 * intro guide has priority, parks it in prefs under KEY_SIGN_DIALOG_CONTENT so that a later call
 * with empty content can pick it up.
 */
package com.daltedex.module_pixelpaint.benefit.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.applog.b.a;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.module_pixelpaint.benefit.SignPresenter;
import com.daltedex.module_pixelpaint.benefit.model.BenefitRewardPrize;
import com.daltedex.module_pixelpaint.benefit.model.BenefitSignEvent;
import com.daltedex.module_pixelpaint.benefit.model.SignResult;
import com.daltedex.module_pixelpaint.benefit.view.SignProgressBar;
import com.daltedex.module_pixelpaint.benefit.view.SigninRowView;
import com.daltedex.module_pixelpaint.util.RxBus;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.module_pixelpaint.view.widget.intro.IntroManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class SigninFragment2 extends Fragment {
	/**
	 * Preference key for reward text held back by showSignDialog; showSignDialogDone sets it to an
	 * empty string so the same text is not shown twice.
	 */
	private static final String KEY_SIGN_DIALOG_CONTENT = "sign_dialog_content";
	
	private SigninRowView mRow1;
	private SignProgressBar mProgressBar1;
	private TextView mHintTv;
	
	private SignPresenter mPresenter;
	private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
	
	private SignDialogShow signDialogShow;
	
	/**
	 * Receives query results from SignPresenter and writes into mRow1, mProgressBar1 and mHintTv,
	 * so it relies on onViewCreated having looked them up.
	 */
	private SignPresenter.SignDataCalback mSignDataListener = new SignPresenter.SignDataCalback() {
		@Override
		public void onResult(SignResult data) {
			mRow1.bind(data, 1);
			// Today counts only once it is signed; the value is then capped at 7 and lowered by
			// one. Example: signin 3 signed today gives 3, then 2; not yet signed gives 2, then 1;
			// signin 12 caps to 7, then 6.
			int progress;
			if (data.isTodaySign) {
				progress = data.signin;
			} else {
				progress = data.signin - 1;
			}
			
			progress = Math.min(7, progress) - 1;
			mProgressBar1.bind(6, progress);
			
			List<BenefitRewardPrize> prizeList = data.rewardList;
			// Only a result with at least one prize records the sign_suc stat and raises the
			// reward dialog; a null or empty list just updates the row, bar and hint.
			if (prizeList != null && prizeList.size() > 0) {
				Map<String, Object> map = new HashMap<>();
				map.put("event", "sign_suc");
				map.put("day", data.signin);
				StatRecorder.record("path_benefit", map);
				
				String title;
				// One prize uses its own generated text; with two or more, the message names only
				// the first two, and any further entries are left out.
				if (prizeList.size() == 1) {
					title = prizeList.get(0).generateSignRewardContent();
				} else {
					title = String.format("今日获得%s碎片*%s，\n%s碎片*%s，\n明天签到可继续领取碎片哦～", prizeList.get(0).title, prizeList.get(0).count, prizeList.get(1).title, prizeList.get(1).count);
				}
				
				showSignDialog(title);
			}
			
			mHintTv.setText("你已经签到" + data.signin + "天，别中断哟");

		}
		
		@Override
		public void onFailed(String errorMsg) {
			ToastUtil.showToast(getContext(), errorMsg);
		}
	};
	
	public SigninFragment2() {
	}
	
	public static SigninFragment2 newInstance() {
		SigninFragment2 fragment = new SigninFragment2();
		return fragment;
	}
	
	public void setSignDialogShow(SignDialogShow signDialogShow) {
		this.signDialogShow = signDialogShow;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_benefit_signin2, null);
		// Must run before fetchData, which calls mPresenter directly; the same callback serves the
		// first query and every later one.
		mPresenter = new SignPresenter(mSignDataListener);
		
		// Each BenefitSignEvent posted after this runs the query again; the subscription stays in
		// mCompositeSubscription until onDestroyView clears it.
		Subscription subscription = RxBus.getIns().toObservable(BenefitSignEvent.class)
				.subscribe(new Action1<BenefitSignEvent>() {
					@Override
					public void call(BenefitSignEvent benefitSignEvent) {
						fetchData();
					}
				});
		mCompositeSubscription.add(subscription);
		return root;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mRow1 = view.findViewById(R.id.signin_row_1);

		mProgressBar1 = view.findViewById(R.id.progress_bar_1);
		mHintTv = view.findViewById(R.id.hint);
		
		// First query, placed after the findViewById calls because the callback binds into these
		// views.
		fetchData();
	}
	
	public void fetchData() {
		mPresenter.query();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// clear() unsubscribes the RxBus listener but leaves the composite usable, so a later
		// onCreateView can add a fresh subscription to it.
		if (mCompositeSubscription != null) {
			mCompositeSubscription.clear();
		}
	}
	
	public void showSignDialog(@Nullable String content) {
		// While the benefit guide shows and the center intro is not fully done, non-empty text is
		// saved to prefs and nothing is shown.
		boolean isShowBoomDialog = IntroManager.isBenefitGuideShow() && !IntroManager.getInst().isBenefitCenterActivityIntroAllWorked();
		
		if (isShowBoomDialog) {
			//如果需要优先显示 炸弹弹窗，把数据暂时保存下来
			if (!TextUtils.isEmpty(content)) {
				PrefUtil.setKey(KEY_SIGN_DIALOG_CONTENT, content);
			}
			return;
		}

		// Empty content falls back to the saved text, so calling this with null after the intro
		// replays the deferred reward; if both are empty, nothing is shown.
		if (TextUtils.isEmpty(content)) {
			content = PrefUtil.getKeyString(KEY_SIGN_DIALOG_CONTENT, "");
		}
		
		if (!TextUtils.isEmpty(content)) {
			showSignDialogDone(content);
		}
	}
	
	private void showSignDialogDone(@Nullable String content) {
		BenefitDialogFragment dialogFragment = BenefitDialogFragment.newInstance(R.drawable.benefit_sign_reward_dialog_top_ic, "签到成功", content);
		// commitAllowingStateLoss lets the dialog be added even after the fragment's state has
		// been saved.
		getChildFragmentManager().beginTransaction()
				.add(dialogFragment, "reward_dialog")
				.commitAllowingStateLoss();
		
		dialogFragment.setOnDismissListener(dialogInterface -> refreshBenefitNewBeeBoombView());
		
		// After a reward, a BenefitCenterActivity2 host reloads its data; any other host shows a
		// toast asking the user to leave and re-enter the page instead.
		if (getActivity() instanceof BenefitCenterActivity2) {
			((BenefitCenterActivity2) getActivity()).fetchData();
		} else {
			ToastUtil.showToast(getContext(), "成功领取，请退出当前页面再进来刷新下");
		}
		
		PrefUtil.setKey(KEY_SIGN_DIALOG_CONTENT, "");//弹出之后把这个内容清空，防止重复弹窗
	}
	
	/* 获取新手任务炸弹的最新状态  */
	private void refreshBenefitNewBeeBoombView() {
		Activity activity = getActivity();
		// Skips the refresh when the host is another activity type or is already finishing.
		if (activity instanceof BenefitCenterActivity2) {
			if (!activity.isFinishing()) {
				((BenefitCenterActivity2) getActivity()).refreshBenefitNewBeeBoombView();
			}
		}
	}
	
	public void refresh() {
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		a.b(this, isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		a.a(this, hidden);
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onPause() {
		a.b(this);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		a.a(this);
		super.onResume();
	}
	
	public interface SignDialogShow {
		void showSignDialog();
	}
}
