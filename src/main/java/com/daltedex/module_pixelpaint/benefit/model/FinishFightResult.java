/*
 * Gson model of a result carrying current and next chip and coin amounts, image URLs, running
 * totals, and cash and coupon flags.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

/**
 * Description：获取下一张图片结果，用于展示，和服务端交互
 */
public class FinishFightResult {

    /**
     * Fields without an annotation take their JSON key from the field name as written under Gson's
     * default naming, so renaming one changes the key that is read.
     */
    public int total_chips;
    public int total_coins;
    /**
     * 历史共有多少步
     */
    public int total_fights;
    public int chips;
    public int coins;
    public int next_chips;
    public int next_coins;
    /**
     * 碎片对应的图片
     */
    public String chips_img_url;
    public String next_chips_img_url;
    public String chip_name;

    /** 累计提现的金币*/
    @SerializedName("communicated_coins")
    public int communicatedCoins;

    /**是否展示提现心*/
    @SerializedName("show_cash")
    public boolean curShowCash;
    /** 明天是否展示*/
    @SerializedName("next_show_cash")
    public boolean nextShowCash;

    //是否需要弹出提现券弹窗
    @SerializedName("is_withdraw_coupon")
    public boolean isWithdrawCoupon;
    //总计提现券数量
    @SerializedName("withdraw_coupon_num")
    public int couponNum;
    //是否达到提现券上限
    @SerializedName("reach_withdraw_coupon_limit")
    public boolean reachWithdrawCouponLimit;

    /**
     * Read from the "next_withdraw_coupon_num" key; stays 0 when that key is absent.
     */
    @SerializedName("next_withdraw_coupon_num")
    public int nextWithdrawCouponNum;
}
