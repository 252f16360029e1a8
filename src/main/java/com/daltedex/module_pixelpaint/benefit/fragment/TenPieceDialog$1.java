package com.daltedex.module_pixelpaint.benefit.fragment;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.benefit.dialog.BenefitEntranceDialog;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.benefit.model.BenefitRewardPrize;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Handles the new-user prize reply: shows a sum per title, or gives up when the list is empty.
 */
class TenPieceDialog$1 implements ApiSevice.ObserverCallBack<BaseResponse<BenefitLotteryResult>> {
	final TenPieceDialog owner;
	
	TenPieceDialog$1(final TenPieceDialog owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onError(final Throwable t) {
		ToastUtil.showMessage(this.owner.getContext(), "\u7f51\u7edc\u5f02\u5e38,\u8bf7\u91cd\u8bd5");
	}
	
	@Override
	public void onNext(final BaseResponse<BenefitLotteryResult> baseResponse) {
		// Stops if the activity is gone, so no toast or dialog is made on a dead context.
		if (!ContextUtil.activityIsAlive(this.owner.getContext())) {
			return;
		}
		// Only resultCode 2000 with a non-null list counts as success; the server code is shown
		// when a reply came back.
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
			// Counts are summed by title, e.g. two "A" prizes of 5 and 3 give one line "A" 8.0.
			for (final BenefitRewardPrize benefitRewardPrize : list) {
				final float count = benefitRewardPrize.count;
				final String title = benefitRewardPrize.title;
				float sum = 0.0f;
				if (countByTitle.containsKey(title)) {
					sum = countByTitle.get(title);
				}
				countByTitle.put(title, sum + count);
			}
			// HashMap order, so the order of the lines is not fixed.
			for (final String title : countByTitle.keySet()) {
				final float floatValue = countByTitle.get(title);
				sb.append(title).append("\u788e\u7247*").append(floatValue).append("\n");
			}
			final TenPieceResultDialog resultDialog = TenPieceResultDialog.newInstance(sb.toString());
			resultDialog.setOnDismissListener(dialogInterface -> BenefitEntranceDialog.showBenefitEntranceDialog(resultDialog.getActivity(), resultDialog.getFragmentManager(), 0, "BenefitEntranceDialog", null));
			// With no fragment manager the result dialog is skipped, but this dialog is still
			// dismissed.
			if (this.owner.getFragmentManager() != null) {
				resultDialog.show(this.owner.getFragmentManager(), "");
			}
			this.owner.dismissAllowingStateLoss();
		} else {
			this.owner.mNewUserListener.onGiveUp();
			this.owner.dismissAllowingStateLoss();
		}
	}
}
