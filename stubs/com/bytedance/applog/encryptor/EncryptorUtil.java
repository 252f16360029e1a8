/*
 * Stand-in for the AppLog SDK's payload encryptor. The stand-in uploads nothing and has no key,
 * so it hands back the first `length` bytes it is given.
 */
package com.bytedance.applog.encryptor;

import java.util.Arrays;

public final class EncryptorUtil {

    private EncryptorUtil() {
    }

    public static byte[] encrypt(byte[] data, int length) {
        return data == null ? null : Arrays.copyOf(data, Math.min(length, data.length));
    }
}
