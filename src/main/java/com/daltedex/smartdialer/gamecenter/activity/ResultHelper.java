package com.daltedex.smartdialer.gamecenter.activity;

/**
 * The player's coin total and avatar from the last profile the home page loaded.
 */
public class ResultHelper {

    /**
     * Static, so both values live for the whole process; each profile load overwrites them.
     */
    private static int sTotalCoin;
    private static String sHeadUrl;

    public static void setTotalCoin(int totalCoin) {
        sTotalCoin = totalCoin;
    }

    public static void setHeadUrl(String headUrl) {
        sHeadUrl = headUrl;
    }
}
