/*
 * Adds to the base utilities a debug check that always returns false.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class DaltedexUtils extends BaseUtil {

    public static boolean isDebug() {
        return false;
    }
}
