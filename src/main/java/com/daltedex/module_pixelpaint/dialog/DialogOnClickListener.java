package com.daltedex.module_pixelpaint.dialog;

/** What a reward dialog hands back: the result to go on with, or the player going back. */
public interface DialogOnClickListener<T> {
    /**
     * data may be null; the coupon-limit dialog passes null.
     */
    void onNext(T data);

    void onBack();
}
