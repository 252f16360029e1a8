/*
 * One withdraw task ladder toward the cash target needCash, holding its TaskItem steps and an
 * overall status. parseData should run first: it numbers days and marks the list done or the next
 * step doable before ellipsisData shortens the list, so day keeps each item's original position.
 * The highlight methods flag, find and clear the next unfinished step. isValid tells whether any
 * step remains. Every instance method except parseData and toString expects tasks to be non-null.
 */
package com.game.baseutil.withdraw.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskListInfo implements Serializable {

    @SerializedName("need_cash")
    public int needCash; // 目标钱数
    @SerializedName("id")
    public int id;
    @SerializedName("reward_coupon_cnt")
    public int rewardCouponCnt;
    @SerializedName("status")
    public int status;//1 初始状态   2 进行中   3 已经达到了每日上限  4 全部完成（客户端自己标记的）

    @SerializedName("tasks")
    public List<TaskItem> tasks;

    public void parseData() {
        // 计算day
        if (tasks != null) {
            // day is the 1-based position, and every item gets the list's needCash as
            // taskKindCashAmount.
            int n = tasks.size();
            for (int i = 0; i < n; ++i) {
                tasks.get(i).day = i + 1;
                tasks.get(i).needEllipsis = false;

                tasks.get(i).taskKindCashAmount = needCash;
            }

            // An empty list counts as all done, so it also ends up with STATUS_ALL_DONE.
            boolean finish = true;
            for (TaskItem item : tasks) {
                if (item.status != TaskItem.STATUS_DONE) {
                    finish = false;
                    break;
                }
            }
            if (finish) {
                status = TaskListInfo.STATUS_ALL_DONE;
            }

            // 设置第一个uncomplete的任务为待完成任务（专门为客户端自己设定的一个状态）
            for (TaskItem item : tasks) {
                // Only the first non-done item is examined. It becomes STATUS_CAN_DO when the list
                // is STATUS_NORMAL and the item is STATUS_TODO; otherwise it is left alone and the
                // loop still stops. E.g. item statuses 3,3,1,1 under STATUS_NORMAL become 3,3,4,1.
                if (item.status == TaskItem.STATUS_DONE) {
                    continue;
                }
                if (status == STATUS_NORMAL && item.status == TaskItem.STATUS_TODO) {
                    item.status = TaskItem.STATUS_CAN_DO;
                }

                break;// 只有第一个极其符合条件的
            }
        }
    }


    /**
     * 保留到第一个未完成任务所在的7个一组为止的任务，之后每7个一组只保留组尾的一项。
     */
    public void ellipsisData() {
        // Three cases are left unchanged: lists of up to seven items, lists where every item is
        // done, and lists too short to reach the first tail group.
        if (tasks.size() <= 7) {
            return;
        }
        int n = tasks.size();
        int m = -1;
        for (int i = 0; i < n; ++i) {
            if (tasks.get(i).status == TaskItem.STATUS_DONE) {
                continue;
            } else {
                m = i;
                break;
            }
        }
        if (m == -1) {
            return;
        }

        Log.i("ycs", "firstTodoIndex: " + m);

        // 7个一组，第一个未完成任务所在的组
        int l1 = m / 7;
        Log.i("ycs", "seg: " + l1);

        // 展示开头
        int sStart = 0;// 展示开头起始索引（包括起始）
        // Trace with 30 items whose first unfinished index is 9: that is group 1, so the head
        // keeps indices 0 to 13 and eStart is 21.
        int sEnd = (l1 + 1) * 7;// 展示开头结束索引（不包括结束）

        Log.i("ycs", "nextBeginIndex: " + sEnd + "  n: " + n);

        // 展示结尾
        int eStart = sEnd + 7;// 展示结尾起始索引（包括起始）

        // The list needs at least eStart items; with 20 items and the same first index, nothing is
        // trimmed.
        if(eStart-1 > n -1){//只需要一部分
            return;
        }

        List<TaskItem> newTask = new ArrayList<>();
        // 添加展示开头
        newTask.addAll(tasks.subList(sStart, sEnd));

        // 添加展示结尾，每七个一组的结尾，用于展示
        for (int i = eStart - 1; i < n; i += 7) {
            // Tail items are the last of each later group of seven, here indices 20 and 27, giving
            // 16 items in all; indices 14 to 19, 21 to 26, 28 and 29 are dropped. Kept items are
            // the same objects, so they keep their day and are flagged needEllipsis in place.
            tasks.get(i).needEllipsis = true;
            newTask.add(tasks.get(i));
        }

        tasks = newTask;
    }


    /**
     * Clears only the first flagged item. That is enough when every addHighlight call is preceded
     * by this call, so at most one item carries the flag.
     */
    public void cancelHighlight() {
        for (TaskItem item : tasks) {
            if (item.isNextHighlightTask) {
                item.isNextHighlightTask = false;
                break;
            }
        }
    }

    /**
     * Flags the first item that is not STATUS_DONE, without clearing earlier flags; if all items
     * are done, nothing is flagged.
     */
    public void addHighlight() {
        for (TaskItem item : tasks) {
            if (item.status == TaskItem.STATUS_DONE) {
                continue;
            }
            item.isNextHighlightTask = true;
            break;
        }
    }

    /**
     * Returns the first flagged item, or null when none is flagged.
     */
    public TaskItem getNextHightlightTask() {
        for (TaskItem item : tasks) {
            if (item.isNextHighlightTask) {
                return item;
            }
        }
        return null;
    }

    /**
     * List status values; parseData assigns STATUS_ALL_DONE when every task is done.
     */
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_ING = 2;
    public static final int STATUS_DAILY_LIMIT = 3;
    public static final int STATUS_ALL_DONE = 4;

    /**
     * True only when the list is non-empty and at least one item is not STATUS_DONE; the list's
     * status field is not consulted.
     */
    public static boolean isValid(TaskListInfo info) {
        if (info == null || info.tasks == null || info.tasks.size() <= 0) {
            return false;
        }
        // 是否全部领取完成了
        boolean finish = true;
        for (TaskItem item : info.tasks) {
            if (item.status != TaskItem.STATUS_DONE) {
                finish = false;
                break;
            }
        }

        return !finish;
    }

    /**
     * Seven sample items: the first two are done, the last is hidden, the status is STATUS_NORMAL
     * and needCash is 3000. After parseData the third item becomes STATUS_CAN_DO.
     */
    public static TaskListInfo mock() {
        List<TaskItem> tasks = new ArrayList<>();
        TaskItem item1 = TaskItem.mock();
        tasks.add(item1);
        TaskItem item2 = TaskItem.mock();
        tasks.add(item2);
        tasks.add(TaskItem.mock());
        tasks.add(TaskItem.mock());
        tasks.add(TaskItem.mock());
        tasks.add(TaskItem.mock());
        TaskItem item3 = TaskItem.mock();
        item3.hide = true;
        tasks.add(item3);

        item1.status = TaskItem.STATUS_DONE;
        item2.status = TaskItem.STATUS_DONE;

        TaskListInfo info = new TaskListInfo();
        info.tasks = tasks;
        info.status = TaskListInfo.STATUS_NORMAL;
        info.needCash = 3000;
        return info;
    }

    /**
     * Forty-nine done items; a list holding them fails isValid and is left unchanged by
     * ellipsisData.
     */
    public static List<TaskItem> mockTaskListEz() {
        List<TaskItem> taskEz = new ArrayList<>();
        for (int i = 0; i < 49; i++) {
            taskEz.add(TaskItem.mock());
        }

        for (int i = 0; i < 49; i++) {
            taskEz.get(i).status = TaskItem.STATUS_DONE;
        }

        return taskEz;
    }

    @Override
    public String toString() {
        return "TaskListInfo{" +
                "needCash=" + needCash +
                ", id=" + id +
                ", rewardCouponCnt=" + rewardCouponCnt +
                ", status=" + status +
                ", tasks_size=" + (tasks == null ? 0 : tasks.size()) +
                '}';
    }
}
