package com.daltedex.smartdialer.gamecenter.sign.model;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

/**
 * The field named signedDays holds the "reward_list" entries, not a day count.
 */
public class SigninReward implements Serializable {
    @c(a = "reward_list")
    public List<SigninRewardItem> signedDays;
}
