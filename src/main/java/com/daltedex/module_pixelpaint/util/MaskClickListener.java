/*
 * Click handler that undoes a mask: it hides the mask, enables the covered view again, then passes
 * the clicked view on to an optional listener.
 */
package com.daltedex.module_pixelpaint.util;

import android.view.View;

/**
 * 点击遮罩时隐藏遮罩，恢复动画视图的可点击状态，并转发点击事件。
 */
class MaskClickListener implements View.OnClickListener {
    private final View view;
    private final View mask;
    private final View.OnClickListener listener;

    MaskClickListener(View view, View mask, View.OnClickListener listener) {
        this.view = view;
        this.mask = mask;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // These run before the forwarding, so the listener already sees the mask gone and the view
        // enabled.
        mask.setVisibility(View.GONE);
        view.setEnabled(true);
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
