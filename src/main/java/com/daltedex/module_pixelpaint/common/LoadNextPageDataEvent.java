/*
 * Wraps one position index in an object; the field stays publicly writable.
 */
package com.daltedex.module_pixelpaint.common;

public class LoadNextPageDataEvent {
    public int mPosition;

    public LoadNextPageDataEvent(int position) {
        mPosition = position;
    }
}
