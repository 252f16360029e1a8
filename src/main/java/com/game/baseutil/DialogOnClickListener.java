package com.game.baseutil;

/**
 * Callbacks of the withdraw dialogs; override the ones needed.
 */
public abstract class DialogOnClickListener {

    /**
     * Every callback is an empty default, so a dialog can call any of them without checks.
     */
    public void onBottomClick() {
    }

    public void onMidButtonOneClick() {
    }

    public void onCloseClick() {
    }

    public void onNotifyData(Object data) {
    }

    public void onDismiss() {
    }
}
