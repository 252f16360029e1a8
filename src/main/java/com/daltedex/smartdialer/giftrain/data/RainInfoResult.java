/*
 * Response body of the rain query, with the rain state read from the "red_packet_rain" key.
 */
package com.daltedex.smartdialer.giftrain.data;

import com.google.gson.annotations.SerializedName;

public class RainInfoResult {
    @SerializedName("red_packet_rain")
    public RainBean rainBean;
}
