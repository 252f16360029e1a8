package com.daltedex.module_pixelpaint.framework.thread;

/**
 * A result handed back to the caller.
 */
public interface Callback<T> {

    /**
     * t may be null, since RxUtils.io passes null results through.
     */
    void call(T t);
}
