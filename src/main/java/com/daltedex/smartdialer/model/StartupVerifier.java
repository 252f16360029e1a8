package com.daltedex.smartdialer.model;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.Activator;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;

/** Activation of this install at start-up, which gives the session token the server asks for. */
public final class StartupVerifier {

    /**
     * Static helpers only.
     */
    private StartupVerifier() {
    }

    /** type: why activation runs ("new" for an install without a token); it runs off the main thread. */
    public static void activate(final String type) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                TLog.i("StartupVerifier", "activate: %s", type);
                // Runs on a network thread. type is only written to the log here.
                Activator.freshActivate();
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }
}
