/*
 * Gson model of one prize in the benefit list, plus a selected flag for the UI that has no
 * serialized name and so is mapped under its field name.
 */
package com.game.idiomhero.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class BenefitPrizeInfo2 {

    // 奖品的id
    @SerializedName("prize_id")
    public int prizeId;

    // 奖品的图片url
    @SerializedName("img_url")
    public String imgUrl;

    // 奖品的标题
    @SerializedName("title")
    public String title;

    @SerializedName("count")
    public int count;

    @SerializedName("status")
    public int status;

    // 此奖品的总数
    @SerializedName("total_count")
    public int totalCount;

    @SerializedName("lucky_cnt")
    public int luckCount;

    // 当前是否选中
    public boolean selected;

    /**
     * Log output labels the class BenefitPrizeInfo and luckCount as totalLuckCnt.
     */
    @Override
    public String toString() {
        return "BenefitPrizeInfo{" +
                "prizeId=" + prizeId +
                ", imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                ", count=" + count +
                ", status=" + status +
                ", totalCount=" + totalCount +
                ", totalLuckCnt=" + luckCount +
                ", isSelected=" + selected +
                '}';
    }

    /**
     * Every field takes part, selected included, and Objects.equals handles null strings. Toggling
     * selection therefore makes an otherwise identical prize unequal and changes its hash, so a
     * prize held in a set or as a map key must not be toggled while stored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BenefitPrizeInfo2)) return false;
        BenefitPrizeInfo2 that = (BenefitPrizeInfo2) o;
        return prizeId == that.prizeId && count == that.count && status == that.status && totalCount == that.totalCount && luckCount == that.luckCount && selected == that.selected && Objects.equals(imgUrl, that.imgUrl) && Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals compares with the multiplier 31, using 0 for null
        // strings and 1 or 0 for selected, so equal prizes always get equal hashes.
        int result = prizeId;
        result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + count;
        result = 31 * result + status;
        result = 31 * result + totalCount;
        result = 31 * result + luckCount;
        result = 31 * result + (selected ? 1 : 0);
        return result;
    }
}
