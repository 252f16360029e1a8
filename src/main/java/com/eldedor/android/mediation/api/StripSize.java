/*
 * Banner sizes handed to loader types and StripLoadImpl; it holds one constant.
 */
package com.eldedor.android.mediation.api;

public enum StripSize {
    STRIP_300x250
}
