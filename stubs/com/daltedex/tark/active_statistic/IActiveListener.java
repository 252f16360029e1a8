/* Stand-in for the maker's active-user (DAU) statistic SDK: the outcome of one report. */
package com.daltedex.tark.active_statistic;

public interface IActiveListener {
    void onActiveSuccess();

    void onServerError(String errorMessage);

    void onTokenInvalidate();
}
