package com.daltedex.smartdialer.model.net;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Gson model holding the single prize_id key.
 */
public class RedeemPrizeInfo implements Serializable {
    @c(a = "prize_id")
    public int prizeId;
}
