/*
 * Callback for two user actions, a change tap and a play tap, neither carrying arguments.
 */
package com.daltedex.module_pixelpaint.benefit.listener;

public interface OnActionListener {
        void onChangeClick();
        void onPlayClick();
    }
