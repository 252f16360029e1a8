/*
 * Declares a type with no members; it adds no behaviour of its own.
 */
package com.eldedor.android.mediation.api;

public interface INotificationMaterial {
}
