/*
 * Serializable Gson model mapping the "cnt" and "coupon_cnt" keys onto two integer counts.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description：优惠券提现券数量
 */
public class CouponInfo implements Serializable {

    @SerializedName("cnt")
    public int count;
    @SerializedName("coupon_cnt")
    public int totalCount;

}
