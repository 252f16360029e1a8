package com.daltedex.smartdialer.gamecenter.sign.dialog;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.daltedex.smartdialer.gamecenter.sign.model.SigninInfo;
import com.game.idiomhero.util.AmountFormatter;
import com.game.matrix_crazygame.R;

/**
 * One day cell of the seven-day sign-in row: its prize, whether it is signed, and whether it is
 * today's cell (the one a tap signs in on).
 */
public class SignItemViewHolder {

    private final Context mContext;
    private final ConstraintLayout mLayout;
    private final int mIndex;
    private final OnClickListener mListener;

    public SignItemViewHolder(Context context, ConstraintLayout layout, int index, OnClickListener listener) {
        mContext = context;
        mLayout = layout;
        mIndex = index;
        mListener = listener;
    }

    /** Binds the cell; returns the number of signed days, which all cells share. */
    public int bindData(SigninInfo info) {
        // Today's cell depends on whether today is already signed. With 3 signed days it is index
        // 3 (the fourth cell) before signing and index 2 after.
        final int today = todayIndex(info);
        // Every cell before the signed count shows the check, so the row fills from the left.
        boolean signed = mIndex < info.signedDays;
        ((TextView) mLayout.findViewById(R.id.sign_day_title)).setText(
                mContext.getString(R.string.home_sign_day, mIndex + 1));
        TextView prizeView = mLayout.findViewById(R.id.sign_day_prize);
        // When the prize list is null or shorter than the row, the prize text and coupon mark keep
        // whatever they showed before.
        if (info.prizeList != null && mIndex < info.prizeList.size()) {
            SigninInfo.Prize prize = info.prizeList.get(mIndex);
            prizeView.setText(prize.showCash ? AmountFormatter.formatYuan(prize.num) + "元" : prize.num + "金币");
            mLayout.findViewById(R.id.sign_day_coupon).setVisibility(prize.canGetCoupon ? View.VISIBLE : View.GONE);
        }
        mLayout.findViewById(R.id.sign_day_check).setVisibility(signed ? View.VISIBLE : View.GONE);
        mLayout.setSelected(mIndex == today);
        // This is fixed at bind time, so the cell must be bound again after signing. Until then a
        // tap still reports true.
        final boolean canSign = mIndex == today && !info.hasSigned;
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(canSign);
                }
            }
        });
        return info.signedDays;
    }

    /** Today's cell: the last signed one once today is signed, else the first unsigned one. */
    static int todayIndex(SigninInfo info) {
        // If hasSigned is true while signedDays is 0, this is -1 and no cell is selected.
        return info.hasSigned ? info.signedDays - 1 : info.signedDays;
    }

    public interface OnClickListener {
        void onClick(boolean curSign);
    }
}
