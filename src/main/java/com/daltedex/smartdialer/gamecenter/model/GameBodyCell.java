package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Gson model for one game entry, also Serializable so it can go into a Bundle or Intent.
 */
public class GameBodyCell implements Serializable {
    @c(a = "package_name")
    public String packageName;
    @c(a = "apk_url")
    public String apkUrl;
    @c(a = "apk_name")
    public String apkName;
    @c(a = "apk_title")
    public String apkTitle;
    @c(a = "hint")
    public String hint;
    /**
     * Binds next_coins; the field name drops a letter, so match on the JSON key, not the field
     * name.
     */
    @c(a = "next_coins")
    public int nexCoins;
    /**
     * An int here, unlike the boolean show_cash in the other models.
     */
    @c(a = "show_cash")
    public int showCash;
    @c(a = "next_chips")
    public int nexChips;
    @c(a = "next_chips_img_url")
    public String nextChipsImgUrl;
    /**
     * JSON key install_reward_coin lands in a field named firstReward.
     */
    @c(a = "install_reward_coin")
    public int firstReward;
    @c(a = "level")
    public int level;
    @c(a = "level_img")
    public String levelImg;
    @c(a = "image_url")
    public String imageUrl;
    @c(a = "current_version")
    public int currentVersion;
    @c(a = "status")
    public int status;
    /**
     * JSON key status_hint lands in reason.
     */
    @c(a = "status_hint")
    public String reason;
    /**
     * JSON key user_fights lands in fightNum.
     */
    @c(a = "user_fights")
    public int fightNum;
    @c(a = "screen_orientation")
    public String orientation;
    @c(a = "loading_url")
    public String loadingUrl;
    @c(a = "loading_icon")
    public String loadingIcon;
    @c(a = "loading_progress_color")
    public int loadingProgressColor;
    @c(a = "preinstalled")
    public boolean isPreinstalled;
    @c(a = "launch_mode")
    public String launchMode;
    @c(a = "code")
    public String code;
    @c(a = "next_coupon_num")
    public int nextCouponNum;
    @c(a = "is_withdraw_coupon")
    public boolean isWithdrawCoupon;


    /**
     * Only the exact lowercase "landscape" counts; null, "vertical" or any other value gives
     * portrait.
     */
    public boolean isLandscape() {
        return "landscape".equals(orientation);
    }


    /**
     * Fills in a fixed portrait game with status 1 so it can be used without server data; it
     * writes no level, image or coupon fields.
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
     * Same as createFakeBody but landscape and with status 0; its apkName matches the apkUrl file
     * name.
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
     * Lists every field, including the ones the fake-body methods leave at default.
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
