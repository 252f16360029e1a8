/*
 * Holds a process-wide watch-video quota plus a few small withdraw checks. loadWatchVideoConfig
 * stores the quota taken from a withdraw info response. The interval, counter and limit methods
 * read that quota through getWatchVideoConfig, which substitutes defaults when nothing was loaded,
 * so they may be called before any load. The remaining methods check the risk flag of a withdraw
 * info model and scan a string for disallowed characters.
 */
package com.game.baseutil.withdraw;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.game.baseutil.withdraw.model.WatchVideoConfig;
import com.game.baseutil.withdraw.model.WithdrawInfoModel;

public class WithdrawHelper {

    /**
     * Compares two fixed literals that differ, so it returns false whatever the build.
     */
    public static boolean isReleaseBuild() {
        return TextUtils.equals("daily", "release");
    }




    /**
     * Only the first small-exchange entry decides the result, where riskStatus 1 means high risk;
     * a null model, a null list or an empty list counts as not risky.
     */
    public static boolean isHighRisk(WithdrawInfoModel withdrawInfoModel) {
        if(null == withdrawInfoModel || null == withdrawInfoModel.smallExchangeList
                || withdrawInfoModel.smallExchangeList.size() <= 0 ){
            return false;
        }

        return (withdrawInfoModel.smallExchangeList.get(0).riskStatus == 1);
    }





    // 看视频的设置
    public static void loadWatchVideoConfig(WithdrawInfoModel withdrawInfoModel) {
        // Stores the model's config reference, not a copy, so incrementAlreadyNum later mutates
        // that same object. A null model throws here, while a null config field makes the next
        // read fall back to defaults.
        watchVideoConfig = withdrawInfoModel.watchVideoConfig;
    }

    private static WatchVideoConfig watchVideoConfig;

    /**
     * Installs defaults lazily; the same instance is then returned until the next load replaces
     * it.
     */
    private static WatchVideoConfig getWatchVideoConfig() {
        if (watchVideoConfig == null) {
            watchVideoConfig = WatchVideoConfig.defaultCreate();
        }
        return watchVideoConfig;
    }

    public static long getIntervalMillis() {
        WatchVideoConfig config = getWatchVideoConfig();
        // Converts seconds to milliseconds in long arithmetic, e.g. the default 60 s gives 60000
        // ms without int overflow.
        return config.intervalInSec * 1000L;
    }

    public static void incrementAlreadyNum() {
        getWatchVideoConfig().alreadyNum++;
    }

    public static boolean isDailyLimitReached() {
        WatchVideoConfig config = getWatchVideoConfig();
        Log.i("withdraw", String.format("watch video dailyLimit: %s, alreadyNum: %s", config.dailyLimit, config.alreadyNum));
        // True when the counter has reached the daily limit or the server reported the coupon cap;
        // with defaults this turns true after ten incrementAlreadyNum calls.
        return config.dailyLimit <= config.alreadyNum || config.reachCouponLimit;
    }

    /**
     * Returns true at the first char rejected by isValidXmlChar; an empty string yields false.
     */
    public static boolean hasInvalidChar(@NonNull String str) {

        int	len	= str.length();
        for (int i = 0;i < len;i++) {

            if (!isValidXmlChar(str.charAt(i))) {

                return true;
            }
        }
        return false;
    }


    /**
     * Checks one UTF-16 char at a time, so surrogate halves 0xD800–0xDFFF match no range and any
     * character outside the Basic Multilingual Plane makes hasInvalidChar return true.
     */
    private static boolean isValidXmlChar(char c) {

        return c == 0x00 ||
                c == 0x09 ||
                c == 0x0A ||
                c == 0x0D ||
                (c >= 0x20 && c <= 0xD7FF) ||
                (c >= 0xE000 && c <= 0xFFFD) ||
                (c >= 0x10000 && c <= 0x10FFFF);
    }


}
