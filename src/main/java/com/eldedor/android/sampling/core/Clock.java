/*
 * Supplies the current time as a long, so the time source can be replaced.
 */
package com.eldedor.android.sampling.core;

public interface Clock {
    long now();
}
