/*
 * Gson record holding a guide image plus a package name and launch mode, read from the same keys
 * that GameBodyCell uses.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameGuide implements Serializable {
    @SerializedName("guide_img")
    public String guideImg;
    @SerializedName("package_name")
    public String packageName;
    @SerializedName("launch_mode")
    public String launchMode;
}
