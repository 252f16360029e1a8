package com.eldedor.android.mediation.impl;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.ISplashListener;

/** A splash request: it loads and shows at once, into the host's container. */
public abstract class SplashLoadImpl extends LoadImpl {

    /**
     * Subclasses read this when the splash is presented. It may still be null then, so check it
     * before each call.
     */
    public ISplashListener splashListener;

    public SplashLoadImpl(int space, String placement, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
    }

    /**
     * Loads and shows in one step. The ad's view goes into container.
     */
    public abstract void requestAndShow(Activity activity, ViewGroup container);

    public void setSplashListener(ISplashListener listener) {
        this.splashListener = listener;
    }

    /** A splash cannot be loaded ahead: it is requested by requestAndShow. */
    @Override
    public void requestMediation(Context context, int count) {
        // Fails at once with code 0 and no message, whatever count is asked for.
        onLoadFailed(0, null);
    }
}
