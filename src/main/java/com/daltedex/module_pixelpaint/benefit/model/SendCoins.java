package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description：获取金币的结果
 */
public class SendCoins implements Serializable {

    /** 给金币数量*/
    @SerializedName("coins")
    public int coins;
    /** 是否需要提现看图*/
    @SerializedName("show_cash")
    public boolean showCash;
    //是否需要弹出提现券弹窗
    @SerializedName("withdraw_coupon")
    public boolean hasCoupon;
    //总计提现券数量
    @SerializedName("withdraw_coupon_cnt")
    public int couponNum;

}
