package com.daltedex.smartdialer.listener;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The signed-in account as the app keeps it: an MD5 of its login (phone or WeChat openid), never
 * the login itself.
 */
class UserUtils {

    /**
     * A null or empty account leaves the stored value unchanged.
     */
    static void saveAccountMD(String account) {
        if (account == null || account.isEmpty()) {
            return;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(account.getBytes(StandardCharsets.UTF_8));
            // Zero-padded to 32 hex digits, since BigInteger drops the digest's leading zeros.
            PrefUtil.setKey(AccountListener.KEY_ENCRYPT_UID, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is one of the digests every Java platform must provide.
            throw new IllegalStateException(e);
        }
    }
}
