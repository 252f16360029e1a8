package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.a.c;

/**
 * One home bubble; the JSON key coins binds to amount.
 */
public class HomeRedpacketBoombItem {
    @c(a = "coins")
    public int amount;
    @c(a = "show_cash")
    public boolean showCash;
    @c(a = "bubble_id")
    public int bubbleId;
}
