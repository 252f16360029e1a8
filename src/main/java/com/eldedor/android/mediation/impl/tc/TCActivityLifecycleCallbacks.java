/*
 * Watches every activity of the app and acts only on GDT's PortraitADActivity. Its creation is
 * passed to RewardVideoRegistry as an opening signal, and its destruction as a close that carries
 * the activity itself. The other lifecycle callbacks are left empty.
 */
package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.qq.e.ads.PortraitADActivity;

/** Tells the rewarded-video registry when GDT's portrait ad activity opens and closes. */
class TCActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    final TCPlatform platform;

    TCActivityLifecycleCallbacks(TCPlatform platform) {
        this.platform = platform;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // instanceof also matches subclasses of PortraitADActivity, and a null activity never
        // matches.
        if (activity instanceof PortraitADActivity) {
            RewardVideoRegistry.onPortraitOpening();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // On close the activity itself is handed over, whereas the opening signal carries no
        // activity.
        if (activity instanceof PortraitADActivity) {
            RewardVideoRegistry.onPortraitActivityClosed(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
