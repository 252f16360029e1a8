/*
 * Gson model of one chip entry: a required count, a code, a position, a title, the current owned
 * count and a status int that isReceived reads.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

public class TabRandomBean {

    //总共需要多少超级碎片
    @SerializedName("count")
    public int count;
    //UI 替换时候，作为碎片区分
    @SerializedName("chip_code")
    public String chipCode;
    //位置
    @SerializedName("position")
    public int position;
    //万能碎片名字
    @SerializedName("title")
    public String title;
    //当前拥有多少超级碎片
    @SerializedName("cur_super_chips")
    public int totalSuperChips;
    //是否已经领取
    @SerializedName("status")
    public int status;

    /**
     * Only status 1 counts as received; 0 or any other value gives false.
     */
    public boolean isReceived() {
        return status == 1;
    }


    public static TabRandomBean mock() {
        TabRandomBean bean = new TabRandomBean();
        bean.count = 40;
        bean.chipCode = "aaa";
        bean.position = 1;
        bean.title = "万能碎片";
        bean.totalSuperChips = 965;
        bean.status = 0;
        return bean;
    }

    /**
     * Fallback entry already marked received (status 1) with zero counts, so isReceived returns
     * true.
     */
    public static TabRandomBean defaultValue() {
        TabRandomBean bean = new TabRandomBean();
        bean.count = 0;
        bean.chipCode = "default";
        bean.position = 1;
        bean.title = "万能碎片";
        bean.totalSuperChips = 0;
        bean.status = 1;
        return bean;
    }
}
