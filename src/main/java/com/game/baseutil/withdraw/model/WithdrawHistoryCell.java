package com.game.baseutil.withdraw.model;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * One row of withdraw history as sent by the server, keyed by the annotated JSON names.
 */
public class WithdrawHistoryCell implements Serializable {
    @c(a = "amount")
    public long amount;
    @c(a = "status")
    public int status;
    @c(a = "time")
    public String time;
    @c(a = "withdraw_type")
    public String type;
}
