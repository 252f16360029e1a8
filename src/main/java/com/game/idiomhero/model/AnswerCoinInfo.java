/*
 * Gson model of a coin award: the coin amount, whether to show it as cash, and whether a
 * withdrawal coupon comes with it.
 */
package com.game.idiomhero.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnswerCoinInfo implements Serializable {
    @SerializedName("coins")
    public int coins;
    @SerializedName("show_cash")
    public boolean showCash;
    @SerializedName("withdraw_coupon")
    public boolean hasCoupon;
}
