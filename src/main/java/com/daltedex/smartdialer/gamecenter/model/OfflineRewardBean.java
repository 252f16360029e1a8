package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Offline reward amount and whether to show it as cash.
 */
public class OfflineRewardBean implements Serializable {

    @c(a = "coins")
    public int coins;
    @c(a = "show_cash")
    public boolean showCash;

}
