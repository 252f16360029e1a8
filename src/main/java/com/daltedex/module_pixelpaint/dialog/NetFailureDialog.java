/*
 * Shows a retry prompt for a failed load: newInstance stores the error type in the fragment
 * arguments, onCreate reads it back into mType, and initView picks the title from it. The cancel
 * and retry buttons each close the dialog and then call the matching method of the listener set
 * through setOnActionListener.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;

public class NetFailureDialog extends CommonDialog{
    /**
     * Holds one of the TYPE_ constants; it stays 0 (TYPE_NET_ERROR) when no arguments are present.
     */
    private int mType;
    public static int TYPE_NET_ERROR = 0;
    public static int TYPE_PARSE_FAIL = 1;
    public static int TYPE_DATA_NULL = 2;
    private OnActionListener onActionListener;

    /**
     * The type travels in the arguments bundle under the key "TYPE", so it is restored with the
     * fragment; the listener is not, and must be set on the returned instance.
     */
    public static NetFailureDialog newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        NetFailureDialog frag = new NetFailureDialog();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt("TYPE", 0);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_net_failure;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvRetry = view.findViewById(R.id.tv_retry);
        TextView tvTitle = view.findViewById(R.id.tv_title);

        // TYPE_NET_ERROR and any unknown value leave the title text that the layout already holds.
        if (mType == TYPE_PARSE_FAIL) {
            tvTitle.setText(getString(R.string.parse_error));
        } else if (mType == TYPE_DATA_NULL) {
            tvTitle.setText(getString(R.string.data_null));
        }
        // Dismissing with state loss allowed lets the button work even after the host has saved
        // its state; a missing listener means the tap only closes the dialog.
        tvCancel.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (onActionListener != null) {
                onActionListener.onCancel();
            }

        });
        tvRetry.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (onActionListener != null) {
                onActionListener.onRetry();
            }

        });

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void init() {
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public interface OnActionListener {
        void onCancel();

        void onRetry();
    }
}
