package com.daltedex.business.func.noah.eden;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;

/**
 * The business library's view of the install's activation, which the base library's
 * {@link com.daltedex.dialer.base.account.Activator} performs: who waits for the session token,
 * and the id the activation gave this install.
 */
public class Activator {
    private static Activator sInstance;

    public interface OnTokenAvailable {
        void onTokenAvailable(String token);
    }

    private Activator() {
    }

    public static synchronized Activator getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Activator();
        }
        return sInstance;
    }

    /** The listener hears of each new session token from now on. */
    public void registerActivateListener(final OnTokenAvailable listener) {
        AccountUtil.registerListener(new IAccountListener() {
            @Override
            public void onTokenUpdate(String token) {
                if (!TextUtils.isEmpty(token)) {
                    listener.onTokenAvailable(token);
                }
            }
        });
    }

    /** The id of this install from its activation, or null before it was activated. */
    public String getActivateUUid() {
        String uuid = AccountUtil.getUserId();
        return TextUtils.isEmpty(uuid) ? null : uuid;
    }
}
