package com.daltedex.smartdialer.utils;

import android.content.Context;

import com.daltedex.business.bbase;

/**
 * The install channel of the app, as the business library knows it.
 */
public class ChannelCodeUtils {

    /**
     * context is not used; the business library holds the channel.
     */
    public static String getChannelCode(Context context) {
        return bbase.getChannelCode();
    }
}
