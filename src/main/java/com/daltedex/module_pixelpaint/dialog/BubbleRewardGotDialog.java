/*
 * Shows the cash amount derived from a coin count passed through newInstance, in a centred,
 * full-width dialog built on AdDialogFragment that cannot be cancelled. Its only button uses
 * GetClickListener, which records a click, calls OnActionCallback.onClose and then dismisses the
 * dialog.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.fragment.AdDialogFragment;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.util.RewardManager;

public class BubbleRewardGotDialog extends AdDialogFragment {

    private int mCoins;
    /**
     * Package-private so GetClickListener can notify it; if it is left null, the button only
     * dismisses.
     */
    OnActionCallback mOnActionCallback;

    public static BubbleRewardGotDialog newInstance(int coins) {

        BubbleRewardGotDialog fragment = new BubbleRewardGotDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("coins", coins);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mCoins is read before super.onCreate runs, and stays 0 when no arguments were set.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCoins = bundle.getInt("coins");
        }
        super.onCreate(savedInstanceState);
        setCancelable(false);
        StatRec.record("path_red_pocket",
                "bubble_reward_dialog_show", new Pair<>("source", "puzzle"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // A missing dialog or window returns early and leaves the default size, gravity and dim.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        window.setDimAmount(0.75f);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.puzzle_dialog_bubble_reward_got, container);
        TextView tvCoin = view.findViewById(R.id.tv_coin);

        // The label is a plus sign, then the amount from RewardManager.formatCashShow for mCoins,
        // then the currency character.
        tvCoin.setText(String.format("+%s元", RewardManager.formatCashShow(mCoins)));
        view.findViewById(R.id.iv_get).setOnClickListener(new GetClickListener(BubbleRewardGotDialog.this));
        return view;
    }

    public void setOnActionCallback(OnActionCallback callback) {
        mOnActionCallback = callback;
    }

    @Override
    protected int getTu() {
        return 0;
    }

    /**
     * GetClickListener calls onClose before it dismisses the dialog.
     */
    public interface OnActionCallback {

        void onClose();

    }
}
