/*
 * Payload of the doubleRewardCups call, holding a success flag and a cup count. It is
 * Serializable, so it can travel in a Bundle.
 */
package com.daltedex.module_pixelpaint.net.retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardCupsInfo implements Serializable {
    @SerializedName("is_ok")
    public boolean isOk;
    @SerializedName("cups")
    public int cups;
}
