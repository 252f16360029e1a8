package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.a.c;

/**
 * Gson model for the home box state and its prize.
 */
public class HomeBoxInfo {
    /**
     * JSON next_open_time binds to countDownTimes.
     */
    @c(a = "next_open_time")
    public int countDownTimes;
    @c(a = "withdraw_coupon")
    public boolean hasCoupon;
    @c(a = "today_left_times")
    public int leftTimes;
    @c(a = "prize_info")
    public RewardBean rewardBean;

    public static class RewardBean {
        @c(a = "show_cash")
        public boolean showCash;
        @c(a = "type")
        public String type;
        @c(a = "num")
        public int count;
        @c(a = "name")
        public String rewardName;
    }

}
