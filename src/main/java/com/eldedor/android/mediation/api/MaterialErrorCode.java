/*
 * Enum of material error codes, holding a single constant, ERROR_CODE_NONE.
 */
package com.eldedor.android.mediation.api;

public enum MaterialErrorCode {
    ERROR_CODE_NONE
}
