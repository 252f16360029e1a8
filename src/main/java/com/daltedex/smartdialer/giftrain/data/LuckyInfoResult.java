/*
 * Response body of the add-lucky call, with the rain state under "red_packet_rain".
 */
package com.daltedex.smartdialer.giftrain.data;

import com.google.gson.annotations.SerializedName;

public class LuckyInfoResult {
    @SerializedName("red_packet_rain")
    public RainBean rainBean;
}
