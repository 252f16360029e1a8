/*
 * Forwards experiment calls to the callback held in PixelPaintExpEntry.sInst: triggers go through
 * only when that callback is set, and the getters ask it for a string value and convert it,
 * falling back to the caller's default when no callback is registered.
 */
package com.daltedex.module_pixelpaint;

import com.daltedex.module_pixelpaint.util.ValueOf;

import java.util.ArrayList;

public class EzParamUtils {

    /**
     * 调用Ez的触发接口
     *
     * @param key
     */
    public static void triggerDiv(String key) {
        ArrayList<String> keyList = new ArrayList<>();
        keyList.add(key);
        // Wraps the single key in a one-element list so both overloads share one forwarding path.
        triggerDiv(keyList);
    }

    /**
     * 调用Ez的触发接口
     *
     * @param keyList
     */
    public static void triggerDiv(ArrayList<String> keyList) {
        // Reads the static field once, so the null check and the call use the same reference.
        PixelPaintExpEntry.ExpCallback expCallback = PixelPaintExpEntry.sInst;
        if (expCallback != null) {
            // With no callback registered, the trigger is dropped silently.
            expCallback.ezTrigger(keyList);
        }
    }

    /**
     *  获取字符串类型实验组装
     * @param key             在实验平台上配置的key
     * @param defaultValue    默认值
     * @return   key对应的value，若没有对应的value，则返回默认值
     */
    public static String getStringValue(String key, String defaultValue){
        PixelPaintExpEntry.ExpCallback expCallback = PixelPaintExpEntry.sInst;
        if (expCallback != null) {
            return expCallback.ezGetValue(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     *  获取boolean类型实验组装
     * @param key             在实验平台上配置的key
     * @param defaultValue    默认值
     * @return   key对应的value，若没有对应的value，则返回默认值
     */
    public static boolean getBoolValue(String key, boolean defaultValue) {
        PixelPaintExpEntry.ExpCallback expCallback = PixelPaintExpEntry.sInst;
        if (expCallback != null) {
            // The default goes in as its text, "true" or "false", so a key with no value comes
            // back as the default's own text before ValueOf.toBoolean converts it.
            return ValueOf.toBoolean(expCallback.ezGetValue(key, String.valueOf(defaultValue)));
        }
        return defaultValue;
    }

    /**
     *  获取int类型实验组装
     * @param key             在实验平台上配置的key
     * @param defaultValue    默认值
     * @return   key对应的value，若没有对应的value，则返回默认值
     */
    public static int getIntValue(String key, int defaultValue) {
        PixelPaintExpEntry.ExpCallback expCallback = PixelPaintExpEntry.sInst;
        if (expCallback != null) {
            // Same approach as the boolean getter; a default of 5 is passed as "5".
            String str = expCallback.ezGetValue(key, String.valueOf(defaultValue));
            try {
                // A non-numeric or null result such as "abc" throws NumberFormatException, which
                // is caught so defaultValue stays as passed in.
                defaultValue = Integer.valueOf(str);
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }

}
