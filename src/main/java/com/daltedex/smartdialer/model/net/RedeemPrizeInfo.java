/*
 * Gson-mapped body that carries only a prize_id.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedeemPrizeInfo implements Serializable {
    @SerializedName("prize_id")
    public int prizeId;
}
