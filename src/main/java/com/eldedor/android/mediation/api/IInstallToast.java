/*
 * An install prompt gives its icon, package name and title, and takes the view on click and on
 * exposure.
 */
package com.eldedor.android.mediation.api;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface IInstallToast {
    Drawable getIcon();

    String getPackageName();

    String getTitle();

    void onClicked(View view);

    void onExposed(View view);
}
