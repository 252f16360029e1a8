/*
 * Gson-mapped game entry for the game center: name, code, cups, the user's fight count,
 * coming-soon and all-passed flags, and the next reward in coins, chips and chip image.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameCenterInfo implements Serializable {

    @SerializedName("name")
    public String name;
    @SerializedName("code")
    public String code;
    @SerializedName("cups")
    public int cups;
    @SerializedName("user_fights")
    public int fightNum;
    @SerializedName("is_coming_soon")
    public boolean isComingSoon;
    @SerializedName("image_url")
    public String imageUrl;
    /**
     * The JSON next_chips and next_coins keys fill fields named simply chips and coins.
     */
    @SerializedName("next_chips")
    public int chips;
    @SerializedName("next_coins")
    public int coins;
    @SerializedName("show_cash")
    public boolean showCash;
    @SerializedName("is_all_passed")
    public boolean isAllPassed;
    @SerializedName("next_chips_img_url")
    public String chipImgUrl;

}
