package com.daltedex.module_pixelpaint;

import java.util.ArrayList;

/**
 * The module's switches and its ways out to the host's screens. The host hands in its
 * ExpCallback at start-up; the switches are experiment parameters read through it, with the
 * defaults below when the host has none (or has not started the module).
 */
public class PixelPaintExpEntry {

    public interface ExpCallback {
        void ezTrigger(ArrayList<String> diversions);

        String ezGetValue(String key, String defaultValue);

        void gotoRanking();

        void launchWebActivity(String url);

        void onCoinClick();

        void onWithdrawCouponClick();
    }

    /**
     * Null until init. The way-out methods below then do nothing.
     */
    public static ExpCallback sInst;

    public static void init(ExpCallback callback) {
        // A later init replaces the callback, and init(null) turns the way-outs off again.
        sInst = callback;
    }

    /**
     * Benefits and ads default to on, the stream-ad close button to off.
     */
    public static boolean canShowBenefit() {
        return EzParamUtils.getBoolValue("pixel_show_benefit", true);
    }

    public static boolean shouldShowAd() {
        return EzParamUtils.getBoolValue("pixel_show_ad", true);
    }

    public static boolean shouldShowStreamAdClose() {
        return EzParamUtils.getBoolValue("pixel_stream_ad_close", false);
    }

    /** The daily number of reward videos that count for the critical-video limit. */
    public static int getCriticalVideoCount(String key) {
        // The caller chooses the key; the value is 10 when the parameter is unset.
        return EzParamUtils.getIntValue(key, 10);
    }

    public static String getEzalterValue(String key, String defaultValue) {
        return EzParamUtils.getStringValue(key, defaultValue);
    }

    public static void gotoRanking() {
        if (sInst != null) {
            sInst.gotoRanking();
        }
    }

    public static void launchWebActivity(String url) {
        if (sInst != null) {
            sInst.launchWebActivity(url);
        }
    }

    public static void onCoinClick() {
        if (sInst != null) {
            sInst.onCoinClick();
        }
    }

    public static void onWithdrawCouponClick() {
        if (sInst != null) {
            sInst.onWithdrawCouponClick();
        }
    }
}
