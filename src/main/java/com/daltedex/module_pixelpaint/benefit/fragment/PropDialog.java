package com.daltedex.module_pixelpaint.benefit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.Constants;

/**
 * Offers a prop (8 perspective glass, 9 hint) for a reward video; the closed video hands it out
 * through onAdClose. Its buttons are PropDialog$1 (close), $2 (give up) and $3 (watch).
 */
public class PropDialog extends AdDialogFragment {

    int type;
    private OnPropertyClickListener mListener;

    public static PropDialog newInstance(int type) {
        PropDialog dialog = new PropDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnClickListener(OnPropertyClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        type = getArguments() == null ? 0 : getArguments().getInt("type");
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.benefit_dialog_prop, container, false);
        ((ImageView) view.findViewById(R.id.iv_prop)).setImageResource(type == 8 ? R.drawable.ic_show_puzzle_bg : R.drawable.ic_prop_hints);
        view.findViewById(R.id.iv_close).setOnClickListener(new PropDialog$1(this));
        view.findViewById(R.id.tv_give_up).setOnClickListener(new PropDialog$2(this));
        view.findViewById(R.id.tv_watch_video).setOnClickListener(new PropDialog$3(this));
        return view;
    }

    void onClose() {
        dismissAllowingStateLoss();
        if (mListener != null) {
            mListener.onClose();
        }
    }

    @Override
    protected void onVideoClosed() {
        dismissAllowingStateLoss();
        if (mListener != null) {
            mListener.onAdClose();
        }
    }

    @Override
    protected int getTu() {
        return Constants.AD_PROP_REWARD_TU;
    }

    public interface OnPropertyClickListener {
        void onClose();

        void onAdClose();
    }
}
