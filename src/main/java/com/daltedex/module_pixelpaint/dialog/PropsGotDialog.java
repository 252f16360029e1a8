/*
 * Built through newInstance, which stores the prop type and count in the fragment arguments.
 * onCreateView reads them back to pick the icon and the "name xN" label. The one button dismisses
 * the dialog and then tells the optional callback, and since the dialog cannot be cancelled, that
 * button is the only way to close it.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.R;

/** Shows the props just granted: count times a hint (type 9) or a perspective glass (type 8). */
public class PropsGotDialog extends BaseDialogFragment {

    /**
     * Any type other than 8, including the hint's 9, gets the hint icon and label.
     */
    static final int TYPE_GLASS = 8;

    /**
     * Optional; while it is null, the button only dismisses.
     */
    private OnActionCallback mOnActionCallback;

    /**
     * Putting the values in the arguments bundle, rather than in fields, lets onCreateView read
     * them again after the fragment is recreated.
     */
    public static PropsGotDialog newInstance(int propType, int count) {
        PropsGotDialog dialog = new PropsGotDialog();
        Bundle args = new Bundle();
        args.putInt("propType", propType);
        args.putInt("count", count);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnActionCallback(OnActionCallback callback) {
        mOnActionCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, back or an outside touch would close the dialog without onClose ever
        // running.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideTitle();
        View view = inflater.inflate(R.layout.puzzle_dialog_props_got, container, false);
        // With no arguments, the dialog falls back to the hint icon and a count of 0.
        boolean glass = getArguments() != null && getArguments().getInt("propType") == TYPE_GLASS;
        int count = getArguments() == null ? 0 : getArguments().getInt("count");
        ((ImageView) view.findViewById(R.id.iv_prop)).setImageResource(glass ? R.drawable.ic_show_puzzle_bg : R.drawable.ic_prop_hints);
        ((TextView) view.findViewById(R.id.tv_count)).setText(String.format("%s x%d", glass ? "透视镜" : "提示", count));
        // Dismisses first, then calls back; the state-loss variant lets it close even after the
        // host has saved its state.
        view.findViewById(R.id.tv_get).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mOnActionCallback != null) {
                mOnActionCallback.onClose();
            }
        });
        return view;
    }

    public interface OnActionCallback {
        void onClose();
    }
}
