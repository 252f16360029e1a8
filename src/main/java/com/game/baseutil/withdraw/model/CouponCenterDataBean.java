/*
 * Top-level coupon center response as mapped by Gson: user balances, a cap flag, the ordinary task
 * list and the activity list. mock builds an in-memory sample for use without a server. toString
 * prints every part, delegating to the nested objects' own toString.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponCenterDataBean implements Serializable {

    @SerializedName("user_info")
    public CouponCenterUserInfoBean userInfo;

    @SerializedName("is_coupon_max")
    public  boolean isCouponMax;

    @SerializedName("task_list")
    public ArrayList<CouponCenterTaskInfoBean> taskList;

    @SerializedName("activity_task_list")
    public ArrayList<CouponCenterActivitiesBean> activtyTaskList;


    @Override
    public String toString() {
        return "CouponCenterDataBean{" +
                "isCouponMax=" + isCouponMax +
                ", userInfo=" + userInfo +
                ", taskList=" + taskList +
                ", activtyTaskList=" + activtyTaskList +
                '}';
    }

    //simulate data
    public static CouponCenterDataBean mock() {
        // The sample leaves userInfo and activtyTaskList null, so code fed by it must tolerate
        // those nulls; toString prints them as null.
        CouponCenterDataBean data = new CouponCenterDataBean();

        data.isCouponMax = false;
        // Four tasks in fixed order, with task names download_app, video, icon and fight; only
        // video and icon carry a detail object.
        ArrayList<CouponCenterTaskInfoBean> taskList = new ArrayList<>();
        CouponCenterTaskInfoBean mission1 = new CouponCenterTaskInfoBean();
        mission1.title = "体验领提现券";
        mission1.subTitle = "下载应用并体验";
        mission1.taskName = "download_app";
        mission1.isCouponMax = false;

        taskList.add(mission1);

        CouponCenterTaskInfoBean mission2 = new CouponCenterTaskInfoBean();
        mission2.title = "看视频领提现券";
        mission2.subTitle = "每日看视频轻松令券";
        mission2.taskName = "video";
        mission2.isCouponMax = false;
        // couponNum is set only on video (30) and fight (999), so it stays 0 on the download and
        // icon tasks.
        mission2.couponNum = 30;

        CouponCenterTaskInfoBean.TaskDetailBean taskDetail = new CouponCenterTaskInfoBean.TaskDetailBean();
        // The video task shows 10 of 20 daily uses done; the icon task below shows 0 of 20.
        taskDetail.dailyLimit = 20;
        taskDetail.alreadyNum = 10;
        mission2.detail = taskDetail;

        taskList.add(mission2);


        CouponCenterTaskInfoBean mission3 = new CouponCenterTaskInfoBean();
        mission3.title = "点图标领提现券";
        mission3.subTitle = "点图标领提现券";
        mission3.taskName = "icon";
        mission3.isCouponMax = false;


        CouponCenterTaskInfoBean.TaskDetailBean taskIconDetail = new CouponCenterTaskInfoBean.TaskDetailBean();
        taskIconDetail.dailyLimit = 20;
        taskIconDetail.alreadyNum = 0;
        mission3.detail = taskIconDetail;


        taskList.add(mission3);


        CouponCenterTaskInfoBean mission4 = new CouponCenterTaskInfoBean();
        mission4.title = "闯关领取提现券";
        mission4.subTitle = "闯关领取提现券";
        mission4.taskName = "fight";
        mission4.isCouponMax = false;
        mission4.couponNum = 999;

        taskList.add(mission4);


        data.taskList = taskList;

        return data;
    }
}
