package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;

import com.daltedex.module_pixelpaint.R;

/** Today's withdrawal coupons are used up: the button takes the player back to the coupon centre. */
public class GamePassCouponLimitDialog extends BaseDialog {

    public GamePassCouponLimitDialog(Context context) {
        super(context);
        // Neither back nor an outside tap closes it; only the button does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    @Override
    protected void init() {
        setContentView(R.layout.puzzle_dialog_coupon_limit);
        findViewById(R.id.tv_back_coupon_center).setOnClickListener(v -> {
            dismiss();
            if (mOnClickListener != null) {
                // There is no result to hand on, so onNext gets null.
                mOnClickListener.onNext(null);
            }
        });
    }
}
