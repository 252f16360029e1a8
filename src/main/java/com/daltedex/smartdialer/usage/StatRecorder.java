package com.daltedex.smartdialer.usage;

/**
 * The app's usage statistics, under the name the smartdialer screens use; the base library's
 * recorder does the work.
 */
public class StatRecorder extends com.daltedex.dialer.base.stat.StatRecorder {
}
