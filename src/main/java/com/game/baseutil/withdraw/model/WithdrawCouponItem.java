/*
 * Serializable Gson record for one withdrawal coupon: its identifier, whether it is activated, and
 * its expiry time kept as a string.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WithdrawCouponItem implements Serializable{
    @SerializedName("withdraw_coupon_id")
    public String id;

    @SerializedName("activated")
    public boolean activated;

    @SerializedName("expired_time")
    public String time;
}
