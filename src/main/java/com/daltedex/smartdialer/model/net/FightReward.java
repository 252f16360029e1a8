/*
 * Gson-mapped fight reward. It has three sets of coin, chip and image fields (base, double and
 * next), totals, and show-cash flags. The coin and chip counts arrive as strings; getIntCoins and
 * getIntChips turn them into ints, falling back to 0, and getToastText uses them to build the
 * reward message.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FightReward implements Serializable {
    /**
     * Stored as a string; read numeric values through getIntCoins, not this field.
     */
    @SerializedName("coins")
    public String coins;
    @SerializedName("chips")
    public String chips;
    @SerializedName("chips_img_url")
    public String chipsImgUrl;
    @SerializedName("chip_name")
    public String chipName;

    @SerializedName("double_coins")
    public String doubleCoins;
    @SerializedName("double_chips")
    public String doubleChips;
    @SerializedName("double_chips_img_url")
    public String doubleChipsImgUrl;

    @SerializedName("next_coins")
    public String nextCoins;
    @SerializedName("next_chips")
    public String nextChips;
    @SerializedName("next_chips_img_url")
    public String nextChipsImgUrl;
    @SerializedName("total_chips")
    public String totalChips;
    /**
     * The only count received as an int rather than a string.
     */
    @SerializedName("total_coins")
    public int totalCoins;

    @SerializedName("show_cash")
    public boolean showCash;
    @SerializedName("double_show_cash")
    public boolean doubleShowCash;
    @SerializedName("next_show_cash")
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
     * Integer.parseInt throws on null or non-numeric text, and the empty catch turns that into 0.
     * For example "12" gives 12, while "abc" or null gives 0.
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
     * Doubling multiplies the base coins and chips by 2; it does not read the double_* fields.
     * Chips "15" with coins "100", doubled, give 30 and 200, shown as "3.0" chips and 200 coins.
     * The result is "" when neither count is positive.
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
