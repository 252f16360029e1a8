/*
 * Gson model of one activity entry in the coupon center: a title and a task name, plus a nested
 * detail object with progress counters.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponCenterActivitiesBean implements Serializable{

    @SerializedName("title")
    public String title;

    @SerializedName("task_name")
    public String taskName;

    @SerializedName("detail")
    public ActivitiesDetailBean detail;


    /**
     * Progress of the activity; every field is an int that stays 0 when its key is absent from the
     * JSON.
     */
    public static class ActivitiesDetailBean implements Serializable{

        @SerializedName("cur_lucky_value")
        public int curLuckyValue;
        @SerializedName("total_times")
        public int totalTimes;
        @SerializedName("cur_times")
        public int curTimes;
        @SerializedName("left_seconds")
        public int leftSeconds;
        @SerializedName("status")
        public int status;
        @SerializedName("daily_limit")
        public int dailyLimit;
    }


}
