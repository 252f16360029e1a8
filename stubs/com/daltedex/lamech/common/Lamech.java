/* Stand-in for the maker's push SDK (lamech): holds what the app hands the SDK at start-up (its
 * context, platform callbacks and key-value store) for the push part to use. */
package com.daltedex.lamech.common;

import android.content.Context;

import com.daltedex.lamech.common.platform.IPlatform;

public final class Lamech {
    public interface ContextProvider {
        Context getContext();
    }

    private static final Lamech sInstance = new Lamech();

    private ContextProvider mContextProvider;
    private IPlatform mPlatform;
    private IPreference mPreference;

    private Lamech() {
    }

    public static Lamech getInstance() {
        return sInstance;
    }

    public void initSDK(ContextProvider provider) {
        mContextProvider = provider;
    }

    public void initPlatform(IPlatform platform) {
        mPlatform = platform;
    }

    public void initPreference(IPreference preference) {
        mPreference = preference;
    }

    public Context getContext() {
        return mContextProvider == null ? null : mContextProvider.getContext();
    }

    public IPlatform getPlatform() {
        return mPlatform;
    }

    public IPreference getPreference() {
        return mPreference;
    }
}
