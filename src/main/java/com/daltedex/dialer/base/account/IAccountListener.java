package com.daltedex.dialer.base.account;

/**
 * Account events; a listener overrides the ones it cares about.
 */
public abstract class IAccountListener {

    /**
     * loginFrom is the value the caller passed to AccountUtil.login.
     */
    public void onLoginSuccess(String loginFrom) {
    }

    /**
     * Called on whatever thread ran updateToken, after the token is stored.
     */
    public void onTokenUpdate(String token) {
    }

    public void onLoginVerifySuccess(LoginResponse response) {
    }

    public void onLoginExitByUser(String loginFrom, int sourceType) {
    }

    public void onLogoutSuccess(boolean isKickOff) {
    }

    public void onLogoutFailed(boolean isKickOff) {
    }
}
