/*
 * Gson record of an offline reward: a coin count and whether it is shown as cash, Serializable so
 * it can be passed whole.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfflineRewardBean implements Serializable {

    @SerializedName("coins")
    public int coins;
    @SerializedName("show_cash")
    public boolean showCash;

}
