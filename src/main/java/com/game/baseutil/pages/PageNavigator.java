package com.game.baseutil.pages;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Puts the pages of a screen into its containers.
 */
public class PageNavigator {

    /** Shows the fragment in the container in place of the one there. */
    public static void showFragment(FragmentManager fragmentManager, int containerId, Fragment fragment) {
        // commitAllowingStateLoss lets this run after the activity saved its state. The change may
        // then be lost if that state is restored.
        fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /** Adds the fragment to the container on top of what is there. */
    public static void addFragment(FragmentManager fragmentManager, int containerId, Fragment fragment) {
        // The fragment underneath stays attached, and both remain in the container.
        fragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }
}
