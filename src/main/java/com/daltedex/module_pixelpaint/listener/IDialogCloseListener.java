/*
 * Callback that receives an int type when a dialog is dismissed.
 */
package com.daltedex.module_pixelpaint.listener;

public interface IDialogCloseListener {
    void onDialogDismiss(int type);
}
