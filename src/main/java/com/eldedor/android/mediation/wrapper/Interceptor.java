package com.eldedor.android.mediation.wrapper;

import com.game.matrix_crazygame.StringDecoder;

public interface Interceptor {
    String CHECK_SHOW_STATUS_SUCCESS = StringDecoder.decode("");

    void opportunity();

    /**
     * Returns CHECK_SHOW_STATUS_SUCCESS if an impression may be shown,
     * otherwise a status describing why it should not be shown.
     */
    String canImpression();

    void impression();

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        public static final String CHECK_SHOW_STATUS_SUCCESS = StringDecoder.decode("");
        private Companion() {}
    }

    Companion COMPANION = Companion.$$INSTANCE;
}
