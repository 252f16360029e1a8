package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model for the asset list; fields without a serialized-name annotation bind by their own
 * Java names.
 */
public class AssetDetails implements Serializable
{
    @c(a = "property_list")
    public List<Asset> assetList;

    /**
     * Entry in the asset list; amount, type, title and time bind under their field names.
     */
    public static class Asset{
        @c(a = "prize_id")
        public int prizeId;
        @c(a = "reward_name")
        public String rewardName;
        @c(a = "show_cash")
        public boolean showCash;
        public int amount;
        public String type;
        public String title;
        public String time;


    }
}
