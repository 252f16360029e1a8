package com.daltedex.module_pixelpaint.common;

/**
 * The player's plan. The unlimited (subscribed) plan is not sold in this app, so nobody has it.
 */
public class Settings {

    /**
     * Returns false on every call; there is no stored plan to read.
     */
    public static boolean isUnlimitedUser() {
        return false;
    }
}
