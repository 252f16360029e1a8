package com.daltedex.module_pixelpaint.benefit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.R;

/** The prop (8 perspective glass, 9 hint) has been earned; its button (PropGetDialog$1) takes it. */
public class PropGetDialog extends BaseDialogFragment {

    OnPropertyClickListener listener;

    public static PropGetDialog newInstance(int type) {
        PropGetDialog dialog = new PropGetDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnClickListener(OnPropertyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideTitle();
        setCancelable(false);
        View view = inflater.inflate(R.layout.benefit_dialog_prop_get, container, false);
        int type = getArguments() == null ? 0 : getArguments().getInt("type");
        ((ImageView) view.findViewById(R.id.iv_prop)).setImageResource(type == 8 ? R.drawable.ic_show_puzzle_bg : R.drawable.ic_prop_hints);
        view.findViewById(R.id.tv_get).setOnClickListener(new PropGetDialog$1(this));
        return view;
    }

    public interface OnPropertyClickListener {
        void onClose();

        void onAdClose();
    }
}
