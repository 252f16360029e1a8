/*
 * Clock that reads the system wall time in milliseconds since the epoch.
 */
package com.eldedor.android.sampling.dispatch;

import com.eldedor.android.sampling.core.Clock;

public class DefaultClock implements Clock {
    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
