package com.android.utils.carrack.sdk;

/**
 * Empty marker interface.
 */
public interface SdkMarker {
}
