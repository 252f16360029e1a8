package com.daltedex.smartdialer.giftrain.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** State of today's gift rain. status: 0 waiting (leftSeconds to the next rain), 1 open, 2 done for today. */
public class RainBean implements Serializable {
    /**
     * Status meanings are in the class comment. A key missing from the JSON leaves its field at 0.
     */
    @SerializedName("status")
    public int status;
    @SerializedName("left_seconds")
    public int leftSeconds;
    /**
     * The numbers of coin and coupon packets this rain drops.
     */
    @SerializedName("coin_red_packet_num")
    public int coinRedPacketNum;
    @SerializedName("coupon_red_packet_num")
    public int couponRedPacketNum;
    @SerializedName("cur_lucky")
    public int curLucky;
    /** Seconds between two luck boosts. */
    @SerializedName("ad_time_interval")
    public int adTimeInterval;
}
