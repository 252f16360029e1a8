package com.game.idiomhero.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Adds fragments to container views, allowing state loss like the module's FragmentUtil.
 */
public class FragmentUtils {

    public static void addFragment(FragmentManager fragmentManager, int containerId, Fragment fragment) {
        // Allowing state loss avoids the exception after onSaveInstanceState, but the add may then
        // be lost on restore.
        fragmentManager.beginTransaction()
                .add(containerId, fragment)
                .commitAllowingStateLoss();
    }
}
