package com.game.baseutil.withdraw.model;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Gson model for one withdraw coupon; each field is filled from the JSON key named in its
 * annotation.
 */
public class WithdrawCouponItem implements Serializable{
    @c(a = "withdraw_coupon_id")
    public String id;

    @c(a = "activated")
    public boolean activated;

    @c(a = "expired_time")
    public String time;
}
