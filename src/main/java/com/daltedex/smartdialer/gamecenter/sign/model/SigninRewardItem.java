package com.daltedex.smartdialer.gamecenter.sign.model;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Serializable with no explicit version id, so changing fields changes the computed id and breaks
 * reading older serialized copies.
 */
public class SigninRewardItem implements Serializable {
    @c(a = "chips_img_url")
    public String imgUrl;
    @c(a = "name")
    public String name;
    @c(a = "num")
    public int num;
    @c(a = "show_cash")
    public boolean showCash;
    @c(a = "type")
    public String type;
}
