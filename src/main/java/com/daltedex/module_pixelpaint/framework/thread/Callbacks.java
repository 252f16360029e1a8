/*
 * Callback with a single method that receives any number of arguments as a varargs array typed as
 * java.util.Objects.
 */
package com.daltedex.module_pixelpaint.framework.thread;

import java.util.Objects;

public interface Callbacks {
    void call(Objects...args);
}
