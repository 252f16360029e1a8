package com.daltedex.smartdialer.giftrain.data;

import com.google.gson.annotations.SerializedName;

/** The claimed rain prize: coins granted, and the rain's state after it. */
public class GetRewardResult {
    @SerializedName("red_packet_rain")
    public RainBean rainBean;
    @SerializedName("coins")
    public int coins;
}
