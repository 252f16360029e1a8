/*
 * Gson model for a list of assets, each an Asset record with a prize id, a reward name, a
 * cash-display flag, an amount and text fields. Both classes are Serializable, so the whole list
 * can be passed as one object.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AssetDetails implements Serializable
{
    @SerializedName("property_list")
    public List<Asset> assetList;

    public static class Asset implements Serializable{
        @SerializedName("prize_id")
        public int prizeId;
        @SerializedName("reward_name")
        public String rewardName;
        @SerializedName("show_cash")
        public boolean showCash;
        public int amount;
        public String type;
        public String title;
        public String time;


    }
}
