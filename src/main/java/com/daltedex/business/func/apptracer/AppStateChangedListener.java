/*
 * Callbacks that AppTracerImpl fires when the app's first activity starts or its last started
 * activity stops.
 */
package com.daltedex.business.func.apptracer;

import android.app.Activity;

import java.lang.ref.WeakReference;

public interface AppStateChangedListener {

    void onAppEnterForeground(String packageName, WeakReference<Activity> realTopActivity);

    void onAppEnterBackground(String packageName, WeakReference<Activity> realTopActivity);
}
