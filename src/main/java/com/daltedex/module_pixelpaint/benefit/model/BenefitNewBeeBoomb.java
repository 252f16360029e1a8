/*
 * JSON model for one entry in the new-user prize list: id, title, image URL, count, total count
 * and price.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

public class BenefitNewBeeBoomb {
    @SerializedName(value = "prize_id")
    public int prizeId;
    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "img_url")
    public String imgUrl;
    @SerializedName(value = "count")
    public int count;
    @SerializedName(value = "total_count")
    public int totalCount;
    @SerializedName(value = "price")
    public int price;

    @Override
    public String toString() {
        // Leaves out imgUrl and totalCount.
        return "BenefitPrizeInfo{" +
                "prizeId=" + prizeId +
                ", title=" + title +
                ", count=" + count +
                ", price=" + price +
                '}';
    }
}
