package com.daltedex.business.func.noah.eden;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.business.bbase;

/**
 * The session token of the business library: whether there is one, and work that waits for it.
 */
public class TokenProvider {

    public interface TokenVaildActionCallBack {
        void onSuccess();
    }

    /**
     * The context is not used.
     */
    public static boolean checkToken(Context context) {
        return !TextUtils.isEmpty(bbase.getToken());
    }

    /** Runs the action now when there is a token, else once the activation has brought one. */
    public static void tokenVaildAction(final TokenVaildActionCallBack callBack) {
        if (checkToken(bbase.app())) {
            callBack.onSuccess();
            return;
        }
        // The listener stays registered for good. The flag makes the action run once, on the first
        // token only.
        final boolean[] done = {false};
        Activator.getInstance(bbase.app()).registerActivateListener(new Activator.OnTokenAvailable() {
            @Override
            public void onTokenAvailable(String token) {
                if (!done[0]) {
                    done[0] = true;
                    callBack.onSuccess();
                }
            }
        });
    }
}
