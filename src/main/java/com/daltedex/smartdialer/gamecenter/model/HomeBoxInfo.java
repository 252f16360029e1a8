/*
 * Gson model for a box offer: the next_open_time value, a coupon flag, the number of opens left
 * today, and the prize described by RewardBean.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

public class HomeBoxInfo {
    /**
     * Holds next_open_time exactly as received; no unit conversion happens here.
     */
    @SerializedName("next_open_time")
    public int countDownTimes;
    @SerializedName("withdraw_coupon")
    public boolean hasCoupon;
    @SerializedName("today_left_times")
    public int leftTimes;
    @SerializedName("prize_info")
    public RewardBean rewardBean;

    public static class RewardBean {
        @SerializedName("show_cash")
        public boolean showCash;
        @SerializedName("type")
        public String type;
        /**
         * count is filled from the num key, and rewardName below from name.
         */
        @SerializedName("num")
        public int count;
        @SerializedName("name")
        public String rewardName;
    }

}
