package com.daltedex.business.func.noah.eden;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The business library's view of the install's activation, which the base library's
 * {@link com.daltedex.dialer.base.account.Activator} performs: each session token it brings
 * becomes bbase's token, then the listeners hear of it.
 */
public class Activator {
    private static Activator sInstance;

    private final CopyOnWriteArrayList<OnTokenAvailable> mListeners = new CopyOnWriteArrayList<>();

    public interface OnTokenAvailable {
        void onTokenAvailable(String token);
    }

    private Activator() {
        // An account already logged in gives bbase its token at once instead of waiting for a
        // token update.
        if (TextUtils.isEmpty(bbase.getToken()) && AccountUtil.isLogged()) {
            bbase.setToken(AccountUtil.getAuthToken());
        }
        AccountUtil.registerListener(new IAccountListener() {
            @Override
            public void onTokenUpdate(String token) {
                // Empty tokens are dropped, so this listener never clears bbase's token.
                if (TextUtils.isEmpty(token)) {
                    return;
                }
                bbase.setToken(token);
                // CopyOnWriteArrayList lets listeners be added while this loop runs. A listener
                // added during the loop does not hear this token.
                for (OnTokenAvailable listener : mListeners) {
                    listener.onTokenAvailable(token);
                }
            }
        });
    }

    /**
     * The context is not used. The single instance registers exactly one account listener.
     */
    public static synchronized Activator getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Activator();
        }
        return sInstance;
    }

    /** The listener hears of each new session token from now on. */
    public void registerActivateListener(OnTokenAvailable listener) {
        // This class has no way to remove a listener, so each one hears every later token.
        mListeners.add(listener);
    }

    /** The id of this install from its activation, or null before it was activated. */
    public String getActivateUUid() {
        String uuid = AccountUtil.getUserId();
        return TextUtils.isEmpty(uuid) ? null : uuid;
    }
}
