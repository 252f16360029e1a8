package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Guide shown for one game, matched by package name and launch mode.
 */
public class GameGuide implements Serializable {
    @c(a = "guide_img")
    public String guideImg;
    @c(a = "package_name")
    public String packageName;
    @c(a = "launch_mode")
    public String launchMode;
}
