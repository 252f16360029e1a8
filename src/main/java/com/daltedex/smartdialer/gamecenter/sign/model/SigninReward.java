/*
 * A Gson wrapper whose signedDays field actually holds the reward_list array of reward items.
 */
package com.daltedex.smartdialer.gamecenter.sign.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SigninReward implements Serializable {
    @SerializedName("reward_list")
    public List<SigninRewardItem> signedDays;
}
