package com.daltedex.smartdialer.giftrain.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** openSuccess: the rain started; rainBean then says how many packets of each kind fall. */
public class RainStartResult implements Serializable {
    @SerializedName("red_packet_rain")
    public RainBean rainBean;
    /**
     * Maps open_success. False means the rain did not start.
     */
    @SerializedName("open_success")
    public boolean openSuccess;
}
