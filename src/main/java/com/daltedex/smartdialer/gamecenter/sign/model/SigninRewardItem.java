/*
 * One reward entry as Gson maps it from JSON: an image URL, a name, an amount, a show-cash flag
 * and a type string.
 */
package com.daltedex.smartdialer.gamecenter.sign.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SigninRewardItem implements Serializable {
    @SerializedName("chips_img_url")
    public String imgUrl;
    @SerializedName("name")
    public String name;
    @SerializedName("num")
    public int num;
    @SerializedName("show_cash")
    public boolean showCash;
    @SerializedName("type")
    public String type;
}
