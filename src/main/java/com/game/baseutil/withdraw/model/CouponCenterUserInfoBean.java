/*
 * Gson model of the user's coupon and cash balances. The Java names differ from the JSON keys,
 * e.g. cur_coupon_num fills myWithDrawCouponNum and withdraw_coupon_num fills
 * needWithdrawCouponNum.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponCenterUserInfoBean implements Serializable {
    @SerializedName("cur_coupon_num")
    public int myWithDrawCouponNum;
    @SerializedName("withdraw_coupon_num")
    public int needWithdrawCouponNum;
    @SerializedName("can_withdraw_cash")
    public double canWithdrawCash;
    @SerializedName("coins")
    public int coins;
    @SerializedName("status")
    public int status;
}
