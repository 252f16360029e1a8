/*
 * Empty type with no methods; CarrackManager.getUserSwitches returns an instance of it.
 */
package com.android.utils.carrack.api;

public interface UserSwitches {
}
