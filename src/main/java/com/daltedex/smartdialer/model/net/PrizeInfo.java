package com.daltedex.smartdialer.model.net;

import com.google.gson.a.c;

/**
 * Not Serializable, unlike the other models. cashNum, coinNum and getDataSuccess have no JSON
 * binding, so Gson leaves them at their defaults and only local code sets them.
 */
public class PrizeInfo {

    /**
     * A title value that marks a coin red packet prize.
     */
    public final static String REDPACKET_TITLE = "coin_redpacket";

    /**
     * id : 1
     * title : phone
     * count : 1
     * total_count : 5
     * status : 1
     */

    @c(a = "id")
    public int prizeId;
    @c(a = "title")
    public String title;
    @c(a = "count")
    public int count;
    @c(a = "total_count")
    public int totalCount;
    @c(a = "status")
    public int status;
    @c(a = "img_url")
    public String imgUrl;

    public int cashNum;
    public int coinNum;

    public boolean getDataSuccess = false;

    @Override
    public String toString() {
        // The output is labelled "BenefitPrizeInfo" and leaves out totalCount, imgUrl and the
        // local fields.
        return "BenefitPrizeInfo{" +
                "prizeId=" + prizeId +
                ", title=" + title +
                ", count=" + count +
                ", status=" + status +
                '}';
    }

}
