/*
 * Keeps a host-supplied IAdapter in a static field set by init. Context and token lookups throw
 * IllegalStateException until init has run, while control lookups fall back to an empty string,
 * which canShow treats as hidden.
 */
package com.daltedex.module_pixelpaint;

import android.content.Context;
import android.text.TextUtils;

public class PixelPaintTestEntry {

    public interface IAdapter {
        Context getAppContext();
        boolean isLoginDebug();
        String getLoginSecret();
        String getControlResult(String controlName);
    }

    public interface IShareCallback {
        void onShareCancel(String platform, String platformDesc);
        void onShareSucceed(String platform, String platformDesc);
        void onShareFail(String platform, String platformDesc);
    }

    /**
     * Public and static, so it can also be reassigned directly without going through init.
     */
    public static IAdapter sInst;

    public static void init(IAdapter inst) {
        sInst = inst;
        initialize();
    }

    private static void initialize() {
    }

    public static Context getAppContext() {
        if (sInst == null) {
            throw new IllegalStateException("PixelPaintTestEntry Module has not initialized");
        }

        return sInst.getAppContext();
    }

    public static String getToken() {
        if (sInst == null) {
            throw new IllegalStateException("PixelPaintTestEntry Module has not initialized");
        }

        return sInst.getLoginSecret();
    }

    public static String getControlResult(String controlName) {
        return sInst != null ? sInst.getControlResult(controlName) : "";
    }

    public static boolean canShow(String controlName){
        // A null or empty control name means no gating, so the item is shown.
        if (TextUtils.isEmpty(controlName)){
            return true;
        }
        // Only the exact, case-sensitive result "show" allows display; before init the result is
        // "", which hides the item.
        return "show".equals(getControlResult(controlName));
    }

    public static void destroy() {
        // 模块销毁
    }
}
