/*
 * Gson wrapper that lifts the prize_list array of a response into a list of PrizeInfo objects.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrizeListWrapper {
    @SerializedName("prize_list")
    public List<PrizeInfo> list;
}
