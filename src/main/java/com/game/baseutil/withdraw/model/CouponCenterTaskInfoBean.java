/*
 * Gson model of one coupon center task: display text, ordering id, task name, coupon count and cap
 * flag, with a nested detail object holding per-task progress.
 */
package com.game.baseutil.withdraw.model;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponCenterTaskInfoBean implements Serializable{

    @SerializedName("title")
    public String title;

    @SerializedName("order_id")
    public int orderId;

    @SerializedName("sub_title")
    public String subTitle;

    @SerializedName("task_name")
    public String taskName;


    @SerializedName("coupon_num")
    public int couponNum;

    @SerializedName("is_coupon_max")
    public boolean isCouponMax;


    @SerializedName("detail")
    public TaskDetailBean detail;


    /**
     * Per-task progress and rewards. game_info is mapped into a GameBodyCell object, and primitive
     * fields stay false or 0 when their keys are missing.
     */
    public static class TaskDetailBean implements Serializable{


        @SerializedName("is_done")
        public boolean isDone;

        @SerializedName("daily_limit")
        public int dailyLimit;

        @SerializedName("already_num")
        public int alreadyNum;

        @SerializedName("cur_coupon_num")
        public int curCouponNum;

        @SerializedName("add_coupon_num")
        public int addCouponNum;

        @SerializedName("interval")
        public int interval;

        @SerializedName("game_info")
        public GameBodyCell gameBodyCell;
    }

}
