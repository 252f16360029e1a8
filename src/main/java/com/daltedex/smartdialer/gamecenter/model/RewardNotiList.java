/*
 * Gson holder for the noti_list array of strings, with an empty public constructor.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RewardNotiList {
    @SerializedName("noti_list")
    public List<String> notiList;

    public RewardNotiList() {
    }
}
