/*
 * Gson-mapped record for one game entry in a list: package and APK download data, display text,
 * reward counters, level, install status and loading-screen appearance. Several Java field names
 * differ from their JSON keys, so the @SerializedName values, not the field names, decide which
 * key fills each field. isLandscape reads the orientation string. The two create methods overwrite
 * a fixed subset of fields and leave the rest as they were. toString prints every field.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameBodyCell implements Serializable {
    @SerializedName("package_name")
    public String packageName;
    @SerializedName("apk_url")
    public String apkUrl;
    @SerializedName("apk_name")
    public String apkName;
    @SerializedName("apk_title")
    public String apkTitle;
    @SerializedName("hint")
    public String hint;
    /**
     * Filled from next_coins despite the field being spelled nexCoins, as nexChips is below;
     * renaming the field is harmless only while the annotation stays.
     */
    @SerializedName("next_coins")
    public int nexCoins;
    /**
     * An int here, while other models in this package map show_cash to a boolean, so Gson expects
     * a number for this key in this record.
     */
    @SerializedName("show_cash")
    public int showCash;
    @SerializedName("next_chips")
    public int nexChips;
    @SerializedName("next_chips_img_url")
    public String nextChipsImgUrl;
    /**
     * Filled from install_reward_coin, not from a key named like the field.
     */
    @SerializedName("install_reward_coin")
    public int firstReward;
    @SerializedName("level")
    public int level;
    @SerializedName("level_img")
    public String levelImg;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("current_version")
    public int currentVersion;
    @SerializedName("status")
    public int status;
    /**
     * Filled from status_hint.
     */
    @SerializedName("status_hint")
    public String reason;
    /**
     * Filled from user_fights.
     */
    @SerializedName("user_fights")
    public int fightNum;
    @SerializedName("screen_orientation")
    public String orientation;
    @SerializedName("loading_url")
    public String loadingUrl;
    @SerializedName("loading_icon")
    public String loadingIcon;
    @SerializedName("loading_progress_color")
    public int loadingProgressColor;
    @SerializedName("preinstalled")
    public boolean isPreinstalled;
    @SerializedName("launch_mode")
    public String launchMode;
    @SerializedName("code")
    public String code;
    @SerializedName("next_coupon_num")
    public int nextCouponNum;
    @SerializedName("is_withdraw_coupon")
    public boolean isWithdrawCoupon;


    /**
     * True only for the exact, case-sensitive string "landscape"; null or any other value, such as
     * "vertical", counts as not landscape. Calling equals on the literal keeps a null orientation
     * from throwing.
     */
    public boolean isLandscape() {
        return "landscape".equals(orientation);
    }


    /**
     * Assigns sixteen fields with fixed values, with status 1 and orientation "vertical", so
     * isLandscape returns false afterwards. Fields it does not touch, such as level, imageUrl,
     * reason, code and showCash, keep whatever they held before, so calling it on a parsed cell
     * mixes both sources.
     */
    public void createFakeBody() {
        packageName = "com.game.matrix_kaola";
        apkUrl = "http://cdn.example/matrix/app_ddz_4.apk";
        apkName = "app_kaola.apk";
        apkTitle = "考拉";
        firstReward = 1000;
        loadingUrl = "http://download.example/matrix_crazy_vegas%2Fgame_list%2Fgame_loading_bg.png";
        hint = "再赢一局得";
        nexCoins = 300;
        nexChips = 1;
        currentVersion = 1;
        loadingIcon = "http://download.example/matrix_crazy_vegas%2Fgame_list%2Fgame_loading_icon.png";
        loadingProgressColor = 1;
        status = 1;
        orientation = "vertical";
        isPreinstalled = false;
        launchMode = "com.game.matrix_kaola.MainActivity";

    }

    /**
     * Sets the same sixteen fields as createFakeBody with a different package, APK name, title and
     * launch activity, plus status 0 and orientation "landscape", so isLandscape returns true
     * afterwards.
     */
    public void createFakeLandlordBody() {
        packageName = "com.game.matrix_ddz";
        apkUrl = "http://cdn.example/matrix/app_ddz_4.apk";
        apkName = "app_ddz_4.apk";
        apkTitle = "斗地主";
        firstReward = 1000;
        loadingUrl = "http://download.example/matrix_crazy_vegas%2Fgame_list%2Fgame_loading_bg.png";
        hint = "再赢一局得";
        nexCoins = 300;
        nexChips = 1;
        currentVersion = 1;
        loadingIcon = "http://download.example/matrix_crazy_vegas%2Fgame_list%2Fgame_loading_icon.png";
        loadingProgressColor = 1;
        status = 0;
        orientation = "landscape";
        isPreinstalled = false;
        launchMode = "com.game.matrix_ddz.MainActivity";

    }

    /**
     * Prints all fields in declaration order; string fields are wrapped in single quotes, so a
     * null string appears as 'null' rather than being left out.
     */
    @Override
    public String toString() {
        return "GameBodyCell{" + "packageName='" + packageName + '\'' +
                ", apkUrl='" + apkUrl + '\'' +
                ", apkName='" + apkName + '\'' +
                ", apkTitle='" + apkTitle + '\'' +
                ", hint='" + hint + '\'' +
                ", nexCoins=" + nexCoins +
                ", showCash=" + showCash +
                ", nexChips=" + nexChips +
                ", nextChipsImgUrl='" + nextChipsImgUrl + '\'' +
                ", firstReward=" + firstReward +
                ", level=" + level +
                ", levelImg='" + levelImg + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", currentVersion=" + currentVersion +
                ", status=" + status +
                ", reason='" + reason + '\'' +
                ", fightNum=" + fightNum +
                ", orientation='" + orientation + '\'' +
                ", loadingUrl='" + loadingUrl + '\'' +
                ", loadingIcon='" + loadingIcon + '\'' +
                ", loadingProgressColor=" + loadingProgressColor +
                ", isPreinstalled=" + isPreinstalled +
                ", launchMode='" + launchMode + '\'' +
                ", code='" + code + '\'' +
                ", nextCouponNum=" + nextCouponNum +
                ", isWithdrawCoupon=" + isWithdrawCoupon +
                '}';
    }
}
