package com.daltedex.module_pixelpaint.base;

/**
 * A page that is told when it comes into view and when it leaves it.
 */
public interface IFragmentPageVisible {
    /**
     * The counterpart of onFragmentInvisible; what starts here should stop there.
     */
    void onFragmentVisible();

    void onFragmentInvisible();
}
