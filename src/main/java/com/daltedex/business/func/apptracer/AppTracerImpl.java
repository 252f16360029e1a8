/*
 * Counts started activities through the lifecycle callbacks it registers on construction. A count
 * going from 0 to 1 fires onAppEnterForeground, and a return to 0 records the time and fires
 * onAppEnterBackground. The session id is replaced by a new random one when the app comes back to
 * the foreground more than 30 minutes after it went to the background. Counters change under the
 * instance lock, while listeners are called outside it from the copy-on-write set.
 */
package com.daltedex.business.func.apptracer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Follows the app's activities: the app is in the foreground while one of them is started. A
 * session lasts until the app has stayed in the background longer than the allowed interval.
 */
public class AppTracerImpl implements Application.ActivityLifecycleCallbacks {
    /**
     * 30 minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
     */
    private static final long MAX_ALLOWABLE_INTERVAL = 30 * 60 * 1000L;

    private final String mPackageName;
    private final CopyOnWriteArraySet<AppStateChangedListener> mListeners = new CopyOnWriteArraySet<>();
    /**
     * The first session begins at construction, not at the first activity start.
     */
    private String mSessionId = newSessionId();
    private int mStartedCount;
    private long mBackgroundTime;

    public AppTracerImpl(Application app) {
        mPackageName = app.getPackageName();
        app.registerActivityLifecycleCallbacks(this);
    }

    public static long getMaxAllowableInterval() {
        return MAX_ALLOWABLE_INTERVAL;
    }

    public synchronized String getAppSessionId() {
        return mSessionId;
    }

    public void addAppStateChangedListener(AppStateChangedListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (this) {
            // Post-increment: only the change from 0 to 1 goes on; with one activity already
            // started, the count becomes 2 and the method returns.
            if (mStartedCount++ > 0) {
                return;
            }
            // mBackgroundTime is 0 until the first background, so the first foreground keeps the
            // id; coming back after 31 minutes gets a new id, and coming back after 29 keeps the
            // old one.
            if (mBackgroundTime > 0 && System.currentTimeMillis() - mBackgroundTime > MAX_ALLOWABLE_INTERVAL) {
                mSessionId = newSessionId();
            }
        }
        for (AppStateChangedListener listener : mListeners) {
            listener.onAppEnterForeground(mPackageName, new WeakReference<>(activity));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (this) {
            // A stop arriving while the count is 0, such as one for an activity started before
            // registration, is ignored so the count never goes negative.
            if (mStartedCount == 0 || --mStartedCount > 0) {
                return;
            }
            mBackgroundTime = System.currentTimeMillis();
        }
        for (AppStateChangedListener listener : mListeners) {
            listener.onAppEnterBackground(mPackageName, new WeakReference<>(activity));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private static String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
