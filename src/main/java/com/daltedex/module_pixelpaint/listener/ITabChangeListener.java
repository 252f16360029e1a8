/*
 * Callback with no arguments, fired when a tab count changes.
 */
package com.daltedex.module_pixelpaint.listener;

public interface ITabChangeListener {
    void onTabCountChange();

}
