/*
 * Gson model of the watch-video quota that WithdrawHelper keeps and updates: daily limit, count so
 * far, interval in seconds and the coupon-cap flag.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WatchVideoConfig implements Serializable {

    @SerializedName("daily_limit")
    public int dailyLimit;

    @SerializedName("already_num")
    public int alreadyNum;

    @SerializedName("interval")
    public int intervalInSec;

    @SerializedName("reach_withdraw_coupon_limit")
    public boolean reachCouponLimit; // 是否到达了提现券上限



    /**
     * Sample with 8 of 10 views used, so isDailyLimitReached turns true after two more increments.
     */
    public static WatchVideoConfig mock() {
        WatchVideoConfig config = new WatchVideoConfig();
        config.dailyLimit = 10;
        config.alreadyNum = 8;
        config.intervalInSec = 10;
        return config;
    }

    /**
     * Fallback used when no config was loaded: 10 views a day, none used yet, and a 60 s interval,
     * which is 60000 ms.
     */
    public static WatchVideoConfig defaultCreate() {
        WatchVideoConfig config = new WatchVideoConfig();
        config.dailyLimit = 10;
        config.alreadyNum = 0;
        config.intervalInSec = 60;
        return config;
    }
}
