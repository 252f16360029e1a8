/*
 * Serializable Gson record for one withdrawal history entry: a long amount, an integer status, and
 * the time and withdrawal type kept as strings.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WithdrawHistoryCell implements Serializable {
    @SerializedName("amount")
    public long amount;
    @SerializedName("status")
    public int status;
    @SerializedName("time")
    public String time;
    @SerializedName("withdraw_type")
    public String type;
}
