package com.daltedex.dialer.base.account;

/**
 * The account service's answer to a verified login.
 */
public class LoginResponse {

    private final String weixinExt;

    /**
     * AccountUtil.login passes null here, so its logins report no WeChat profile.
     */
    public LoginResponse(String weixinExt) {
        this.weixinExt = weixinExt;
    }

    /** The WeChat profile (JSON) of a WeChat login, else null. */
    public String getWeixinExt() {
        return weixinExt;
    }
}
