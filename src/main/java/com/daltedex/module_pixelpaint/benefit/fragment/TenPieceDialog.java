/*
 * Runs a non-cancelable dialog that offers a new user a reward: the open button starts a rewarded
 * video, and the prize is requested after the video closes. tenPieceDialogClicked decides who
 * counts as new from a stored reward count. NewUserPrizeCallback sums the returned prizes by title
 * and shows them in a TenPieceResultDialog, whose dismissal opens BenefitEntranceDialog. The
 * give-up path and the not-new-user path both call NewUserListener.onGiveUp and close the dialog.
 * Clicks pass through AjcClosure1 before reaching onClick_aroundBody0.
 */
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
import com.daltedex.module_pixelpaint.benefit.dialog.BenefitEntranceDialog;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.benefit.model.BenefitRewardPrize;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TenPieceDialog extends AdDialogFragment implements View.OnClickListener {
	/**
	 * Static join-point descriptor, built once by initJoinPoints from the static block; onClick
	 * passes it to Factory.makeJP on every click.
	 */
	private static JoinPoint.StaticPart onClickJoinPoint = null;
	private ImageView mOpenBtn;
	private TextView mGiveupBtn;
	private View mRootView;
	
	/**
	 * Holds the prize request made by getNewUserPrize; it is unsubscribed in onDestroyView.
	 */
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
		// The back key and outside taps cannot close the dialog, so it ends only through the
		// buttons or the prize flow.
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
		// Base dismissal runs first, then the optional external listener.
		super.onDismiss(dialog);
		if (onDismissListener != null) {
			onDismissListener.onDismiss(dialog);
		}
	}
	
	@Override
	protected void onVideoClosed() {
		super.onVideoClosed();
		// The prize is requested after the rewarded video closes; this is the only caller of
		// getNewUserPrize in this class.
		getNewUserPrize();
	}
	
	
	@Override
	protected void onVideoShow() {
		super.onVideoShow();
	}
	
	private void getNewUserPrize() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("type", "new_superise_all_phone");
		// The callback keeps a reference to this dialog as its owner, for toasts and for
		// dismissing the dialog.
		Subscription subscription = ApiSevice.getInstance().getBenefitLotteryReward(map, new NewUserPrizeCallback(this));
		mSubscription.add(subscription);
	}
	
	private void tenPieceDialogClicked() {
		// An unset key reads as -1, so a missing value and a stored 0 both count as a new user; 1
		// or more shows a new-user-only toast, calls onGiveUp and closes the dialog.
		int purchaseCount = SPUtil.getInt(getContext(), "got_reward_total_count", -1);
		boolean isNewUserCheck = purchaseCount <= 0;
		if (isNewUserCheck) {
			// With no rewardAdPresenter, the click does nothing and the dialog stays open.
			if (rewardAdPresenter != null) {
				rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), 0));
				rewardAdPresenter.startRewardAD(null);
			}
		} else {
			ToastUtil.showMessage(getContext(), "该活动仅限新用户参加");
			mNewUserListener.onGiveUp();
			dismissAllowingStateLoss();
		}
	}
	
	/**
	 * Click body, reached from onClick only through AjcClosure1.run. Both buttons set
	 * ten_piece_dialog_has_show to true, on the open path after tenPieceDialogClicked; any other
	 * view is ignored.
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
	
	@Override
	public void onClick(View view) {
		com.bytedance.applog.b.a.a(view);
		// Packs this, the view and the join point into an AjcClosure1 and hands it to the tracer
		// returned by b.a(); the click logic runs only when the closure's run is called.
		final JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
		final com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
		Object[] original = {this, view, joinPoint};
		tracer.a(new AjcClosure1(original).linkClosureAndJoinPoint(69648));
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

	/**
	 * Static nested callback with an explicit owner reference; every toast uses the owner's
	 * context.
	 */
	static class NewUserPrizeCallback implements ApiSevice.ObserverCallBack<BaseResponse<BenefitLotteryResult>> {
		final TenPieceDialog owner;

		NewUserPrizeCallback(final TenPieceDialog owner) {
			super();
			this.owner = owner;
		}

		@Override
		public void onError(final Throwable t) {
			// A network error only shows a toast; the dialog stays open.
			ToastUtil.showMessage(this.owner.getContext(), "\u7f51\u7edc\u5f02\u5e38,\u8bf7\u91cd\u8bd5");
		}

		@Override
		public void onNext(final BaseResponse<BenefitLotteryResult> baseResponse) {
			// Drops the reply when the owner's activity is no longer alive.
			if (!ContextUtil.activityIsAlive(this.owner.getContext())) {
				return;
			}
			// Success needs resultCode 2000 and a non-null result and list; otherwise the toast
			// shows the result code, or a separate message when the response itself is null.
			if (baseResponse == null || baseResponse.resultCode != 2000 || baseResponse.result == null || baseResponse.result.list == null) {
				if (baseResponse != null) {
					ToastUtil.showMessage(this.owner.getContext(), String.format("\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff0c\u9519\u8bef\u7801:%s", baseResponse.resultCode));
				} else {
					ToastUtil.showMessage(this.owner.getContext(), "\u8bf7\u6c42\u8fd4\u56de\u4e3a\u7a7a\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5");
				}
				return;
			}
			final List<BenefitRewardPrize> list = baseResponse.result.list;
			if (list != null && list.size() > 0) {
				final StringBuilder sb = new StringBuilder();
				// sums the prize counts per title
				final HashMap<String, Float> countByTitle = new HashMap<String, Float>();
				for (final BenefitRewardPrize benefitRewardPrize : list) {
					final float count = benefitRewardPrize.count;
					final String title = benefitRewardPrize.title;
					float sum = 0.0f;
					if (countByTitle.containsKey(title)) {
						sum = countByTitle.get(title);
					}
					countByTitle.put(title, sum + count);
				}
				// Each map entry becomes one line: the title, a fixed text, the summed float and a
				// newline. Example: two prizes titled X with counts 5 and 3 give one line ending
				// 8.0. Because a HashMap is used, the lines need not follow server order.
				for (final String title : countByTitle.keySet()) {
					final float floatValue = countByTitle.get(title);
					sb.append(title).append("\u788e\u7247*").append(floatValue).append("\n");
				}
				final TenPieceResultDialog resultDialog = TenPieceResultDialog.newInstance(sb.toString());
				// At dismissal, the entrance dialog is opened with the result dialog's own
				// activity and fragment manager.
				resultDialog.setOnDismissListener(dialogInterface -> BenefitEntranceDialog.showBenefitEntranceDialog(resultDialog.getActivity(), resultDialog.getFragmentManager(), 0, "BenefitEntranceDialog", null));
				// The result dialog is shown only while the owner still has a fragment manager;
				// the owner is dismissed either way.
				if (this.owner.getFragmentManager() != null) {
					resultDialog.show(this.owner.getFragmentManager(), "");
				}
				this.owner.dismissAllowingStateLoss();
			} else {
				// An empty prize list is handled like giving up.
				this.owner.mNewUserListener.onGiveUp();
				this.owner.dismissAllowingStateLoss();
			}
		}
	}

	/**
	 * Its run unpacks the state array in the order onClick built it: dialog, view, join point.
	 */
	public static class AjcClosure1 extends AroundClosure {
		public AjcClosure1(final Object[] state) {
			super(state);
		}

		@Override
		public Object run(final Object[] array) {
			TenPieceDialog.onClick_aroundBody0((TenPieceDialog) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
			return null;
		}
	}
}
