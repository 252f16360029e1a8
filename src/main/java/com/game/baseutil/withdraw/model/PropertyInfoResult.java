/*
 * Gson model of the user's profile and assets: avatar, nickname, and several coin and red package
 * counts, with the JSON key coins filling the field coin.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PropertyInfoResult implements Serializable {
    @SerializedName("avatar_url")
    public String avatarUrl;

    @SerializedName("coins")
    public int coin;

    @SerializedName("nick_name")
    public String nickName;

    @SerializedName("red_package")
    public int redPackage;

    @SerializedName("all_coins")
    public int allCoins;

    @SerializedName("daily_coins")
    public int dailyCoins;


    /**
     * Wraps every value in single quotes, numbers included, e.g. coin='120'.
     */
    @Override
    public String toString() {
        return "PropertyInfoResult{" +
                "avatarUrl='" + avatarUrl + '\'' +
                ", coin='" + coin + '\'' +
                ", nickName='" + nickName + '\'' +
                ", redPackage='" + redPackage + '\'' +
                ", allCoins='" + allCoins + '\'' +
                ", dailyCoins='" + dailyCoins + '\'' +
                '}';
    }
}
