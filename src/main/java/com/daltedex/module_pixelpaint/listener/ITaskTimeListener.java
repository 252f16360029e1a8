/*
 * Callback that receives an int time value each time it changes.
 */
package com.daltedex.module_pixelpaint.listener;

public interface ITaskTimeListener {

    void onTimeChanged(int time);
}
