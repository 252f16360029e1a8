/*
 * Binds a CouponCenterUserInfoBean to the coupon count, cash and progress views found under root,
 * and to a withdraw button passed in separately. The constructor draws once, and update can be
 * called again with new data; null data leaves the views unchanged.
 */
package com.game.baseutil.withdraw.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.baseutil.withdraw.model.CouponCenterUserInfoBean;
import com.game.matrix_crazygame.R;

/**
 * The coupon part of the coupon centre's header: coupons held against coupons needed to withdraw,
 * the cash they unlock, and the withdraw button lit once there are enough.
 */
public class UserInfoViewHelper {

    private final TextView mCouponView;
    private final TextView mCashView;
    private final ProgressBar mProgressBar;
    private final ImageView mWithdrawButton;

    public UserInfoViewHelper(View root, ImageView withdrawButton, CouponCenterUserInfoBean user) {
        mCouponView = root.findViewById(R.id.cc_coupon_count);
        mCashView = root.findViewById(R.id.cc_can_withdraw);
        mProgressBar = root.findViewById(R.id.cc_coupon_progress);
        mWithdrawButton = withdrawButton;
        update(user);
    }

    public void update(CouponCenterUserInfoBean user) {
        if (user == null) {
            return;
        }
        // Clamped to at least 1 so the percentage below never divides by zero. The text still
        // shows the raw needed count.
        int need = Math.max(user.needWithdrawCouponNum, 1);
        mCouponView.setText(mCouponView.getContext().getString(R.string.cc_coupon_count,
                user.myWithDrawCouponNum, user.needWithdrawCouponNum));
        mCashView.setText(mCashView.getContext().getString(R.string.cc_can_withdraw, user.canWithdrawCash));
        // Held coupons as a percent of needed, capped at 100. For example, 3 of 10 gives 30, and
        // 15 of 10 gives 150, which is shown as 100.
        mProgressBar.setProgress(Math.min(100, user.myWithDrawCouponNum * 100 / need));
        // The button is selected once held coupons reach the need. With a need of 0 it is always
        // selected.
        mWithdrawButton.setSelected(user.myWithDrawCouponNum >= user.needWithdrawCouponNum);
    }
}
