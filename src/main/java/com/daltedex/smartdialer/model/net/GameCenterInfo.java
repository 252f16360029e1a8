package com.daltedex.smartdialer.model.net;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * One game entry in the game center. user_fights maps to fightNum, and the next_* keys fill chips,
 * coins and chipImgUrl.
 */
public class GameCenterInfo implements Serializable {

    @c(a = "name")
    public String name;
    @c(a = "code")
    public String code;
    @c(a = "cups")
    public int cups;
    @c(a = "user_fights")
    public int fightNum;
    @c(a = "is_coming_soon")
    public boolean isComingSoon;
    @c(a = "image_url")
    public String imageUrl;
    @c(a = "next_chips")
    public int chips;
    @c(a = "next_coins")
    public int coins;
    @c(a = "show_cash")
    public boolean showCash;
    @c(a = "is_all_passed")
    public boolean isAllPassed;
    @c(a = "next_chips_img_url")
    public String chipImgUrl;

}
