/*
 * Gson model of one prize's chip progress: its id, current and total counts, the count in this
 * award, a title and a chip image URL.
 */
package com.game.idiomhero.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AwardChipsItem implements Serializable {
    @SerializedName("id")
    public int prizeId;
    @SerializedName("cur_count")
    public int curCount;
    @SerializedName("total_count")
    public int totalCount;
    @SerializedName("count")
    public int count;
    @SerializedName("title")
    public String title;
    @SerializedName("chips_img_url")
    public String winUrl;

}
