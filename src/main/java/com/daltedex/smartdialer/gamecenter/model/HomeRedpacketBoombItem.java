/*
 * One bubble entry: a coin amount read from the coins key, a flag for showing it as cash, and its
 * bubble id.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

public class HomeRedpacketBoombItem {
    @SerializedName("coins")
    public int amount;
    @SerializedName("show_cash")
    public boolean showCash;
    @SerializedName("bubble_id")
    public int bubbleId;
}
