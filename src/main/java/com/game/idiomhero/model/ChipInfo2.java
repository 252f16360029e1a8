/*
 * Gson model of chip progress. It pairs the current chips, coin value, name and image with the
 * same figures for the next chip. It also carries flags for showing cash and for withdrawal-coupon
 * rewards, with current and next coupon counts.
 */
package com.game.idiomhero.model;

import com.google.gson.annotations.SerializedName;

public class ChipInfo2 {
    @SerializedName("chips")
    public int chips;
    @SerializedName("coins")
    public int coins;
    @SerializedName("chip_name")
    public String chipName;
    @SerializedName("chips_img_url")
    public String chipsImgUrl;
    @SerializedName("next_chips_img_url")
    public String nextChipsImgUrl;
    @SerializedName("next_coins")
    public int nextCoins;
    @SerializedName("next_chips")
    public int nextChips;
    @SerializedName("next_show_cash")
    public boolean nextShowCash;
    @SerializedName("show_cash")
    public boolean showCash;
    @SerializedName("withdraw_coupon_num")
    public int withdrawCouponNum;
    @SerializedName("next_withdraw_coupon_num")
    public int nextWithdrawCouponNum;
    @SerializedName("is_withdraw_coupon")
    public boolean isWithdrawCoupon;

}
