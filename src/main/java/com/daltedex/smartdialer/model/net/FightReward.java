package com.daltedex.smartdialer.model.net;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Fight reward amounts arrive as strings, except total_coins, which is an int. Use the getInt
 * helpers for arithmetic.
 */
public class FightReward implements Serializable {
    @c(a = "coins")
    public String coins;
    @c(a = "chips")
    public String chips;
    @c(a = "chips_img_url")
    public String chipsImgUrl;
    @c(a = "chip_name")
    public String chipName;

    @c(a = "double_coins")
    public String doubleCoins;
    @c(a = "double_chips")
    public String doubleChips;
    @c(a = "double_chips_img_url")
    public String doubleChipsImgUrl;

    @c(a = "next_coins")
    public String nextCoins;
    @c(a = "next_chips")
    public String nextChips;
    @c(a = "next_chips_img_url")
    public String nextChipsImgUrl;
    @c(a = "total_chips")
    public String totalChips;
    @c(a = "total_coins")
    public int totalCoins;

    @c(a = "show_cash")
    public boolean showCash;
    @c(a = "double_show_cash")
    public boolean doubleShowCash;
    @c(a = "next_show_cash")
    public boolean nextShowCash;

    @Override
    public String toString() {
        return "FightReward{" +
                "coins='" + coins + '\'' +
                ", chips='" + chips + '\'' +
                ", chipsImgUrl='" + chipsImgUrl + '\'' +
                ", chipName='" + chipName + '\'' +
                ", doubleCoins='" + doubleCoins + '\'' +
                ", doubleChips='" + doubleChips + '\'' +
                ", doubleChipsImgUrl='" + doubleChipsImgUrl + '\'' +
                ", nextCoins='" + nextCoins + '\'' +
                ", nextChips='" + nextChips + '\'' +
                ", nextChipsImgUrl='" + nextChipsImgUrl + '\'' +
                ", totalCoins='" + totalCoins + '\'' +
                ", totalChips='" + totalChips + '\'' +
                ", showCash=" + showCash +
                ", doubleShowCash=" + doubleShowCash +
                ", nextShowCash=" + nextShowCash +
                '}';
    }

    /**
     * A null or non-numeric value gives 0 instead of throwing.
     */
    public int getIntCoins() {
        int result = 0;
        try {
            result = Integer.parseInt(coins);
        } catch (Exception e) {
        }
        return result;
    }

    public int getIntChips() {
        int result = 0;
        try {
            result = Integer.parseInt(chips);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Chips are stored in tenths. For example chips "15" shows as "1.5"; with isDouble set, 15
     * doubles to 30 and shows as "3.0", and the coins double too. If neither amount is positive,
     * the result is an empty string.
     */
    public String getToastText(boolean isDouble) {
        //碎片数以十分之一为单位，展示时除以10
        int chipCount = 1;
        if (isDouble) {
            chipCount = 2;
        }
        int chipNum = getIntChips() * chipCount;
        int coinNum = getIntCoins() * chipCount;

        String text = "";
            if (chipNum > 0 && coinNum > 0) {
                text = "获得碎片：" + String.format("%.1f",(float)chipNum / 10) + ", 金币：" + coinNum;
            } else if (chipNum > 0) {
                text = "获得碎片：" + String.format("%.1f",(float)chipNum / 10);
            } else if (coinNum > 0) {
                text = "获得金币：" + coinNum;
            }


        return text;
    }
}
