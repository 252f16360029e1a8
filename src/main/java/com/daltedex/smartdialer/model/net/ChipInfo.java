/*
 * Gson-mapped chip progress: whether chips can be claimed, the prize as a ChipPrizeItem, current
 * and total cups, a stable-prize flag and a rank.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChipInfo implements Serializable {


    /**
     * can_get_chips : true
     * prize_info : {"id":1,"image_url":"...","title":"华为P40碎片"}
     * cur_cups : 10
     * total_cups : 35
     * is_stable_prize : true
     */

    @SerializedName("can_get_chips")
    public boolean canGetChips;
    @SerializedName("prize_info")
    public ChipPrizeItem prizeInfo;
    @SerializedName("cur_cups")
    public int curCups;
    /**
     * The JSON key total_cups maps to the field spelled totlaCups.
     */
    @SerializedName("total_cups")
    public int totlaCups;
    @SerializedName("is_stable_prize")
    public boolean isStablePrize;
    @SerializedName("rank")
    public int rank;
}
