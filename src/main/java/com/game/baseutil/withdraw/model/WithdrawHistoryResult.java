package com.game.baseutil.withdraw.model;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

/**
 * History response; mCells is null when the JSON has no history_list key.
 */
public class WithdrawHistoryResult implements Serializable{
    @c(a = "history_list")
    public List<WithdrawHistoryCell> mCells;
}
