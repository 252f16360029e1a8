/*
 * Gson model of an exchange result: whether it succeeded, the coins involved and whether the
 * withdrawal-coupon limit was reached.
 */
package com.game.idiomhero.model;

import com.google.gson.annotations.SerializedName;

public class ExchangeResult {
    @SerializedName("res")
    public boolean result;

    @SerializedName("communicated_coins")
    public int communicatedCoins;

    @SerializedName("reach_withdraw_coupon_limit")
    public boolean reachWithdrawCouponLimit;
}
