/*
 * Gson-mapped prize with id, title, count, total count, status and image. It also has cashNum,
 * coinNum and getDataSuccess, which have no annotations, so Gson matches them by field name.
 * Unlike its sibling models, it is not Serializable.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

public class PrizeInfo {

    /**
     * A title value that marks a coin red-packet prize.
     */
    public final static String REDPACKET_TITLE = "coin_redpacket";

    /**
     * id : 1
     * title : phone
     * count : 1
     * total_count : 5
     * status : 1
     */

    @SerializedName("id")
    public int prizeId;
    @SerializedName("title")
    public String title;
    @SerializedName("count")
    public int count;
    @SerializedName("total_count")
    public int totalCount;
    @SerializedName("status")
    public int status;
    @SerializedName("img_url")
    public String imgUrl;

    public int cashNum;
    public int coinNum;

    /**
     * Stays false unless code sets it after a fetch.
     */
    public boolean getDataSuccess = false;

    @Override
    public String toString() {
        // The label reads BenefitPrizeInfo, and totalCount, imgUrl, cashNum and coinNum are left
        // out.
        return "BenefitPrizeInfo{" +
                "prizeId=" + prizeId +
                ", title=" + title +
                ", count=" + count +
                ", status=" + status +
                '}';
    }

}
