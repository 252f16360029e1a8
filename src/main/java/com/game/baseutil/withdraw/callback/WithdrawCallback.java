/*
 * Callback set through which withdraw flows deliver a message text, a ready request parameter, or
 * a numeric code.
 */
package com.game.baseutil.withdraw.callback;

import com.game.baseutil.withdraw.WithdrawParam;

public interface WithdrawCallback {
    void onMessageReceived(String message);
    void onParamReady(WithdrawParam param);

    void onCodeReceived(int code);
}
