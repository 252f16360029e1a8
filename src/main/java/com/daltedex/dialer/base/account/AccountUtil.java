package com.daltedex.dialer.base.account;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.account.AccountService;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account: its auth token (from activation), its login, and the listeners of both.
 */
public final class AccountUtil {

    private static final String KEY_TOKEN = "account_auth_token";
    private static final String KEY_USER_ID = "account_user_id";
    /**
     * Guarded by the class lock, through the synchronized methods below.
     */
    private static final List<IAccountListener> sListeners = new ArrayList<>();

    private AccountUtil() {
    }

    public static String getAuthToken() {
        // "" when never activated, so isLogged is false.
        return PrefEssentialUtil.getKeyString(KEY_TOKEN, "");
    }

    /** An install with a session token counts as logged in to the game server. */
    public static boolean isLogged() {
        return !TextUtils.isEmpty(getAuthToken());
    }

    /** Stores a new session token and tells the listeners. */
    public static void updateToken(String userId, String token) {
        // Listeners run after the values are stored, so a getAuthToken call inside onTokenUpdate
        // sees the new token.
        PrefEssentialUtil.setKey(KEY_USER_ID, userId);
        PrefEssentialUtil.setKey(KEY_TOKEN, token);
        // the same token in the cookie form that ApiSevice and UsageAssist read
        PrefEssentialUtil.setKey("seattle_tp_cookie", "auth_token=" + token);
        // Iterates a copy, so a listener may register or unregister from its callback without a
        // ConcurrentModificationException.
        for (IAccountListener listener : listeners()) {
            listener.onTokenUpdate(token);
        }
    }

    public static String getUserId() {
        return PrefEssentialUtil.getKeyString(KEY_USER_ID, "");
    }

    public static String getUserIdentifier() {
        String phone = getLoginPhone();
        // The login phone wins; without one the activation user id is used.
        return TextUtils.isEmpty(phone) ? getUserId() : phone;
    }

    public static String getLoginPhone() {
        return AccountService.loginPhone(BaseUtil.getAppContext());
    }

    public static boolean isWeixinLogin() {
        return false;
    }

    /** Signs in through the account service, then reports the login to the listeners. */
    public static void login(Context context, String loginFrom) {
        // Listeners hear of success once this call returns, with a response that has no WeChat
        // profile.
        AccountService.login(context.getApplicationContext());
        for (IAccountListener listener : listeners()) {
            listener.onLoginSuccess(loginFrom);
            listener.onLoginVerifySuccess(new LoginResponse(null));
        }
    }

    /** The server rejected the session token: activate again for a new one. */
    public static void validateCookie() {
        // Activation does network I/O, so it runs on the NETWORK pool and never on the caller's
        // thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Activator.freshActivate();
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }

    public static synchronized void registerListener(IAccountListener listener) {
        // Null and already registered listeners are ignored, so each listener gets each event
        // once.
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static synchronized void unregisterListener(IAccountListener listener) {
        sListeners.remove(listener);
    }

    /**
     * Snapshot taken under the lock; the callbacks then run outside it.
     */
    private static synchronized List<IAccountListener> listeners() {
        return new ArrayList<>(sListeners);
    }
}
