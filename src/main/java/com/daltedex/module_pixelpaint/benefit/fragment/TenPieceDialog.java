package com.daltedex.module_pixelpaint.benefit.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.advertisement.util.SPUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.net.ApiSevice;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Non-cancelable new-user dialog: Open plays a reward ad and claims the prize when the video
 * closes; Give up calls the listener and dismisses.
 */
public class TenPieceDialog extends AdDialogFragment implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickJoinPoint = null;
	private ImageView mOpenBtn;
	private TextView mGiveupBtn;
	private View mRootView;
	
	private CompositeSubscription mSubscription = new CompositeSubscription();
	NewUserListener mNewUserListener;
	DialogInterface.OnDismissListener onDismissListener;
	
	static {
		TenPieceDialog.initJoinPoints();
	}
	
	private static void initJoinPoints() {
		final Factory factory;
		onClickJoinPoint = (factory = new Factory("TenPieceDialog.java", TenPieceDialog.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.benefit.fragment.TenPieceDialog", "android.view.View", "v", "", "void"), 178);
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back press and outside taps cannot dismiss it; only the two buttons can.
		setCancelable(false);
		StatRec.record("path_benefit", "ten_piece_dialog_show");
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.dialog_new_user_layout, container, false);
		mOpenBtn = mRootView.findViewById(R.id.open);
		mGiveupBtn = mRootView.findViewById(R.id.give_up);
		mOpenBtn.setBackgroundResource(R.drawable.dialog_new_user_open);
		mOpenBtn.setOnClickListener(this);
		mGiveupBtn.setOnClickListener(this);
		return mRootView;
	}
	
	
	@Override
	protected int getTu() {
		return Constants.AD_TEN_PIECE;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (onDismissListener != null) {
			onDismissListener.onDismiss(dialog);
		}
	}
	
	/**
	 * The prize is requested only after the video closes, so closing the ad is the point where the
	 * reward is claimed.
	 */
	@Override
	protected void onVideoClosed() {
		super.onVideoClosed();
		getNewUserPrize();
	}
	
	
	@Override
	protected void onVideoShow() {
		super.onVideoShow();
	}
	
	private void getNewUserPrize() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("type", "new_superise_all_phone");
		// The request subscription is kept so onDestroyView can cancel it before the view goes
		// away.
		Subscription subscription = ApiSevice.getInstance().getBenefitLotteryReward(map, new TenPieceDialog$1(this));
		mSubscription.add(subscription);
	}
	
	private void tenPieceDialogClicked() {
		// A missing count reads as -1, so the user is treated as new when the count is absent or 0
		// or lower.
		int purchaseCount = SPUtil.getInt(getContext(), "got_reward_total_count", -1);
		boolean isNewUserCheck = purchaseCount <= 0;
		if (isNewUserCheck) {
			if (rewardAdPresenter != null) {
				rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), 0));
				rewardAdPresenter.startRewardAD(null);
			}
		} else {
			ToastUtil.showMessage(getContext(), "该活动仅限新用户参加");
			// mNewUserListener must be set before a click, or this throws; the same holds for the
			// give-up branch.
			mNewUserListener.onGiveUp();
			dismissAllowingStateLoss();
		}
	}
	
	/**
	 * Whichever button is pressed, the has-shown flag is set afterwards so the dialog counts as
	 * seen.
	 */
	static final void onClick_aroundBody0(TenPieceDialog dialog, View view, JoinPoint joinPoint) {
		if (view == dialog.mOpenBtn) {
			StatRec.record("path_benefit", "ten_piece_dialog_click_open");
			dialog.tenPieceDialogClicked();
			SPUtil.putBoolean(dialog.getContext(), "ten_piece_dialog_has_show", true);
		} else if (view == dialog.mGiveupBtn) {
			StatRec.record("path_benefit", "ten_piece_dialog_click_give_up");
			dialog.mNewUserListener.onGiveUp();
			dialog.dismissAllowingStateLoss();
			SPUtil.putBoolean(dialog.getContext(), "ten_piece_dialog_has_show", true);
		}
	}
	
	/**
	 * Logging hook, then the body runs through the tracer closure built from this, the view and
	 * the join point.
	 */
	@Override
	public void onClick(View view) {
		com.bytedance.applog.b.a.a(view);
		final JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
		final com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
		Object[] original = {this, view, joinPoint};
		tracer.a(new TenPieceDialog$AjcClosure1(original).linkClosureAndJoinPoint(69648));
	}
	
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	public void dismissAllowingStateLoss() {
		super.dismissAllowingStateLoss();
	}
	
	public void setNewUserListener(NewUserListener newUserListener) {
		mNewUserListener = newUserListener;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mSubscription != null) {
			mSubscription.clear();
		}
	}
	
	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}
	
	public interface NewUserListener {
		void onGiveUp();
	}
}
