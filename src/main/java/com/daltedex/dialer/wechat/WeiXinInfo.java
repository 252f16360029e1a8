package com.daltedex.dialer.wechat;

import android.text.TextUtils;

/**
 * The WeChat profile of a WeChat login.
 */
public class WeiXinInfo {

    public String openid;
    public String nickname;

    /**
     * A null info, or a null or empty openid, is invalid; nickname is not checked.
     */
    public static boolean isValid(WeiXinInfo info) {
        return info != null && !TextUtils.isEmpty(info.openid);
    }
}
