/*
 * Declares an enum type with no constants, so it has no values.
 */
package com.eldedor.android.mediation.api;

public enum MaterialRequestType {
}
