/*
 * Returns a new random type 4 UUID in its 36-character text form.
 */
package com.eldedor.android.mediation.utility;

import java.util.UUID;

public class UniqueId {
    public static String create() {
        return UUID.randomUUID().toString();
    }
}
