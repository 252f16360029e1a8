/*
 * Receives either the loaded IInstallToast, an error code with its message, or the app-installed
 * signal.
 */
package com.eldedor.android.mediation.api;

public interface IInstallToastListener {
    void onAppToastLoaded(IInstallToast toast);

    void onError(int code, String message);

    void onAppInstalled();
}
