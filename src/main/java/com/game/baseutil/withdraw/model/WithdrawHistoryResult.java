/*
 * Gson wrapper holding the withdrawal history entries read from the history_list key.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WithdrawHistoryResult implements Serializable{
    @SerializedName("history_list")
    public List<WithdrawHistoryCell> mCells;
}
