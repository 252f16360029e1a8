/*
 * JSON model for one redeemable prize, plus a local isSelected flag that has no JSON key.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class BenefitPrizeInfo {
    @SerializedName(value = "prize_id")
    public int prizeId;
    @SerializedName(value = "img_url")
    public String imgUrl;
    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "count")
    public float count;
    @SerializedName(value = "status")
    public int status;
    //兑换所需数量
    @SerializedName(value = "total_count")
    public int totalCount;
    public boolean isSelected;

    @Override
    public String toString() {
        return "BenefitPrizeInfo{" +
                "prizeId=" + prizeId +
                ", imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                ", count=" + count +
                ", status=" + status +
                ", totalCount=" + totalCount +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BenefitPrizeInfo that = (BenefitPrizeInfo) o;
        return prizeId == that.prizeId;
    }

    @Override
    public int hashCode() {
        // hashCode looks at prizeId alone, matching equals.
        return Objects.hash(prizeId);
    }
}
