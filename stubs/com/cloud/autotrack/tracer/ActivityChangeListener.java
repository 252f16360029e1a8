/* Stand-in for the auto-track SDK's app foreground/background listener. */
package com.cloud.autotrack.tracer;

import android.app.Activity;

import java.lang.ref.WeakReference;

public interface ActivityChangeListener {

    void onForeground(WeakReference<Activity> topActivity);

    void onBackground(WeakReference<Activity> topActivity);
}
