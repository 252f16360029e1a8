/*
 * Compile-time constants for the Baidu adapter. The three encoded string fields are decoded once,
 * through StringDecoder, when the class is first initialized. The other fields are literals that
 * the compiler can inline into callers.
 */
package com.eldedor.android.mediation.impl.baidu;

import com.game.matrix_crazygame.StringDecoder;

public final class BaiduConstants {

    public static final boolean DEBUG = false;
    /**
     * Declared null. Any caller that reads it must handle a null string.
     */
    public static final String PLACEHOLDER = null;

    public static final String ENCODED_LABEL = StringDecoder.decode("KwoBQgJPNRoGBQg7Sw0CC1I4BhZCCS0BBQ0bSTgBXAUJOAlCDgs=");
    public static final String ENCODED_SHORT = StringDecoder.decode("OgAACQ5TMg==");
    public static final String ENCODED_LONG = StringDecoder.decode("fktfQl0NOg4bAggpCwhBHUUzGhEJOz0WDQsKDSQcAgEBLAwNQR9POwYRFUklAB4LCn8lCgcdATsRQQgdQSBCHwkWLwAzGABVIwYTA0k7DQMbAQ0jBhMCHSkLQRoGRDIALQ8LJRUACRtFegkbFDs8ChkYBkE4MEZcVHpcQQIORzYwGgkFLAAeMw1JMwsbAgNlCw0LDn9mWkNBECcQGAUOTwhcQVxVZQwCGApSNAoCGEl6VV1eXRVmW0JbVXg=");

    public static final int VERSION_CODE = 632;
}
