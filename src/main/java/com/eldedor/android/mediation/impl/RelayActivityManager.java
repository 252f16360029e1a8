/*
 * Runs callbacks that need an Activity: with the given context when it is an Activity, else with
 * the last resumed Activity, else by queuing the callback and starting AdapterRelayActivity to run
 * it. The foreground reference follows resume and pause callbacks, so it is tracked only once the
 * instance is registered as ActivityLifecycleCallbacks. Queued callbacks wait in the pending list
 * until onActivityStart drains them and finishes that Activity.
 */
package com.eldedor.android.mediation.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs platform work that needs an Activity: with the given or the foreground Activity at once,
 * else in a relay Activity started for it, which finishes when the work is done.
 */
public class RelayActivityManager implements Application.ActivityLifecycleCallbacks {

    public interface ARunnable {
        void run(Activity activity);
    }

    private static final RelayActivityManager INSTANCE = new RelayActivityManager();

    private final List<ARunnable> pending = new ArrayList<>();
    /**
     * The weak reference does not keep a left-behind Activity alive.
     */
    private WeakReference<Activity> foreground = new WeakReference<>(null);

    public static RelayActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity getForegroundActivity() {
        return foreground.get();
    }

    public void runWithRelayActivity(Context context, ARunnable runnable) {
        Activity activity = context instanceof Activity ? (Activity) context : getForegroundActivity();
        // A finishing Activity is treated as absent, so the work goes to the relay instead.
        if (activity != null && !activity.isFinishing()) {
            runnable.run(activity);
            return;
        }
        pending.add(runnable);
        Intent intent = new Intent(context, AdapterRelayActivity.class);
        // Needed because the context may not be an Activity, and starting an Activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void onActivityStart(Activity activity) {
        // Copy-then-clear means a callback that queues more work adds to a fresh list rather than
        // to the one being iterated.
        List<ARunnable> runnables = new ArrayList<>(pending);
        pending.clear();
        for (ARunnable runnable : runnables) {
            runnable.run(activity);
        }
        // The relay Activity finishes after its callbacks run, even if the queue was empty.
        activity.finish();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        foreground = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only when the paused Activity is the current one, so a late pause of an older
        // Activity keeps the newer reference.
        if (foreground.get() == activity) {
            foreground = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
