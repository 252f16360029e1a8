/*
 * One step of a withdraw task ladder. The annotated fields come from server JSON. day,
 * needEllipsis, taskKindCashAmount and isNextHighlightTask are filled on the client by
 * TaskListInfo, and parseData turns the first STATUS_TODO item into STATUS_CAN_DO.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskItem implements Serializable {

    @SerializedName("need_coupon_cnt")
    public int needCouponCnt;//须要提现卷数
    @SerializedName("cash")
    public int cash;//奖励现金
    @SerializedName("status")
    public int status;// 1待完成   2进行中   3已完成 4当前要完成的任务
    @SerializedName("hide")
    public boolean hide;// 是否隐藏
    @SerializedName("task_id")
    public int taskId;//任务ID

    public int day;//表示第几天任务（不是服务端返回的，是客户端的N个item中计算的。）
    public boolean needHighlight; // 是否需要高亮显示

    public boolean isNextHighlightTask; // 是否需要高亮显示（标识下一个将要完成的任务）
    public boolean needEllipsis; // 是否是省略的特殊item
    public int taskKindCashAmount; // 任务种类对应的金额


    public static TaskItem mock() {
        TaskItem item = new TaskItem();
        item.needCouponCnt = 28;
        item.cash = 150;
        item.status = 1;
        item.hide = false;
        return item;
    }

    public static final int STATUS_TODO = 1;
    public static final int STATUS_ING = 2;
    public static final int STATUS_DONE = 3;
    public static final int STATUS_CAN_DO = 4;

    /**
     * Copies only needCouponCnt, cash and taskId, and resets status to STATUS_TODO and hide to
     * false; the client-side fields start at their defaults.
     */
    public static TaskItem copy(TaskItem from) {
        TaskItem item = new TaskItem();
        item.needCouponCnt = from.needCouponCnt;
        item.cash = from.cash;
        item.status = STATUS_TODO;
        item.hide = false;
        item.taskId = from.taskId;
        return item;
    }

}
