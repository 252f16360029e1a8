/*
 * Gson-mapped result of sending coins: the amount, a show-cash flag, a withdraw coupon count and a
 * reward count.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SendCoins implements Serializable {

    /**
     * coins : 200
     * show_cash : true
     * withdraw_coupon_cnt : 2
     * cnt : 1
     */

    @SerializedName("coins")
    public int coins;
    @SerializedName("show_cash")
    public boolean showCash;
    /**
     * The JSON withdraw_coupon_cnt and cnt keys fill couponNum and rewardCouponNum.
     */
    @SerializedName("withdraw_coupon_cnt")
    public int couponNum;
    @SerializedName("cnt")
    public int rewardCouponNum;

    @Override
    public String toString() {
        return "SendCoins{" +
                "coins=" + coins +
                ", showCash=" + showCash +
                ", couponNum=" + couponNum +
                ", rewardCouponNum=" + rewardCouponNum +
                '}';
    }
}
