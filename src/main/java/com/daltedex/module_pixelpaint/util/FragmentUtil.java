package com.daltedex.module_pixelpaint.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Puts fragments into container views. The transactions allow state loss, because callers
 * swap pages from network callbacks that may arrive after the activity saved its state.
 */
public class FragmentUtil {

    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment) {
        // replace removes every fragment added to the container, then adds this one.
        fragmentManager.beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Removes the fragment that the container holds now, if any, and adds the new one there.
     */
    public static void replaceFragmentWithRemoveByLayoutId(FragmentManager fragmentManager, int containerId,
                                                           Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only the fragment found for the container is removed. Others added to the same container
        // stay.
        Fragment current = fragmentManager.findFragmentById(containerId);
        if (current != null && current != fragment) {
            transaction.remove(current);
        }
        // When the fragment is already the one shown, nothing is removed or added and the commit
        // is empty.
        if (current != fragment) {
            transaction.add(containerId, fragment);
        }
        // If state was already saved, this change may be missing when the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
