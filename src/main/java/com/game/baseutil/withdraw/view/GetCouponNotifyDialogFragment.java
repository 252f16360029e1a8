/*
 * A dialog that shows the number of coupons received, with an OK button that closes it. The count
 * is passed only through newInstance and kept in the fragment arguments.
 */
package com.game.baseutil.withdraw.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.game.matrix_crazygame.R;

/**
 * Tells the player how many withdraw coupons a finished withdraw task has paid.
 */
public class GetCouponNotifyDialogFragment extends BaseDialogFragment {

    /**
     * Kept in the arguments rather than a field, so the count survives when the system recreates
     * the fragment.
     */
    private static final String KEY_COUNT = "key_coupon_count";

    public static GetCouponNotifyDialogFragment newInstance(int count) {
        Bundle args = new Bundle();
        args.putInt(KEY_COUNT, count);
        GetCouponNotifyDialogFragment fragment = new GetCouponNotifyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hideTitle();
        View root = inflater.inflate(R.layout.withdraw_dialog_coupon_notify, container, false);
        ((TextView) root.findViewById(R.id.coupon_notify_text)).setText(
                getString(R.string.withdraw_coupon_notify, getArguments().getInt(KEY_COUNT)));
        root.findViewById(R.id.coupon_notify_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows dismissal even after the host has saved its state, where a plain dismiss
                // would throw.
                dismissAllowingStateLoss();
            }
        });
        return root;
    }
}
