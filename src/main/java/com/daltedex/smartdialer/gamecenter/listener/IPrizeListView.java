package com.daltedex.smartdialer.gamecenter.listener;

import com.daltedex.smartdialer.gamecenter.model.PrizeListWrapper;

/**
 * A screen that shows the prize list, told when it has loaded or failed.
 */
public interface IPrizeListView {
    void onGetPrizeList(PrizeListWrapper prizeListWrapper);

    /**
     * Failure arrives as a message string, not as an exception.
     */
    void onGetPrizeListFailed(String errorMsg);
}
