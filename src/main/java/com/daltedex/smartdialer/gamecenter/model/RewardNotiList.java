package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.a.c;

import java.util.List;

/**
 * Gson wrapper for a list of notice strings.
 */
public class RewardNotiList {
    @c (a = "noti_list")
    public List<String> notiList;

    public RewardNotiList() {
    }
}
