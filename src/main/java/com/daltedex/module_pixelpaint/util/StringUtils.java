/*
 * Null-tolerant string checks built on TextUtils, added to the permission module's StringUtils.
 */
package com.daltedex.module_pixelpaint.util;

import android.text.TextUtils;

public class StringUtils extends com.daltedex.permission.utils.StringUtils {

    public static String setNotNull(String string) {
        return TextUtils.isEmpty(string) ? "" : string;
    }

    public static boolean isEmpty(String string) {
        return TextUtils.isEmpty(string);
    }

    /**
     * True for null, empty or whitespace-only input, or for "null" in any case after trimming,
     * such as " NULL ".
     */
    public static boolean isEmptyOrNullStr(String string) {
        return TextUtils.isEmpty(string) || "null".equalsIgnoreCase(string.trim()) || "".equals(string.trim());
    }

}
