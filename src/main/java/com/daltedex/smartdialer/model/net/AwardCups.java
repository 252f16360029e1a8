/*
 * Gson-mapped, Serializable result of a cup award: cups granted, a success flag, total and current
 * cup counts, and whether chips can be claimed.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AwardCups implements Serializable {

    @SerializedName("cups")
    public int cups;
    @SerializedName("is_ok")
    public boolean isOk;
    @SerializedName("total_cups")
    public int totalCups;
    @SerializedName("can_get_chips")
    public boolean canGetChips;
    @SerializedName("cur_cups")
    public int curCups;
}
