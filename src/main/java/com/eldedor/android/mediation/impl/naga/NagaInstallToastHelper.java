/*
 * Shows an install toast by starting an install-toast load on the application context, with the
 * listener handed through to NagaInstallToastLoader.
 */
package com.eldedor.android.mediation.impl.naga;

import android.content.Context;

import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.api.IInstallToastListener;

public class NagaInstallToastHelper implements IInstallToastHelper {

    @Override
    public void showInstallToast(Context context, IInstallToastListener listener) {
        NagaInstallToastLoader loader = new NagaInstallToastLoader(listener);
        // The application context keeps the load from holding the caller's Activity.
        Context c = context.getApplicationContext();
        loader.loadAppAd(c);
    }

}
