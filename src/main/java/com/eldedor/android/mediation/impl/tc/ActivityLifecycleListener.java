/*
 * Registered on the application, this listener receives the lifecycle of every activity but acts
 * only on the one it was built for. Each time that activity resumes, the owner's native ad is
 * resumed. When that activity is destroyed, the listener unregisters itself and clears the
 * material's field that points to it. The other callbacks do nothing.
 */
package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Resumes the GDT native ad with the activity it is shown in, until that activity is gone. */
class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    final ContainerAttachListener owner;
    final Activity activity;

    ActivityLifecycleListener(ContainerAttachListener owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onActivityResumed(Activity a) {
        // Callbacks arrive for all activities of the app, so the identity check keeps other
        // screens from resuming this ad.
        if (a == activity) {
            owner.material.nativeAd.resume();
        }
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == activity) {
            // Unregistering here stops further callbacks once the activity is gone, and nulling
            // lifecycleCallbacks drops the material's reference to this listener.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            owner.material.lifecycleCallbacks = null;
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
