package com.daltedex.dialer.base.account;

import com.daltedex.account.AccountService;
import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Activation of this install with the account service; a successful one yields the session token.
 */
public final class Activator {

    private Activator() {
    }

    public static void freshActivate() {
        // Blocks on the network, so it must run off the main thread, as validateCookie does.
        AccountService.Activation activation = AccountService.activate(BaseUtil.getAppContext());
        AccountUtil.updateToken(activation.uuid, activation.token);
    }
}
