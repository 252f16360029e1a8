package com.eldedor.android.mediation.impl;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity的返回键屏蔽工具。屏蔽策略为：创建后超过预设时间即可返回，或Activity已暂停且超过较短的阈值时间也可返回。
 */
public class AfterPageBlocker implements LifecycleObserver {

    /**
     * Back stays blocked for the first 2000 ms after creation.
     */
    private static final long TIMEOUT_MILLIS = 2 * 1000;
    /**
     * Once paused, back is allowed after 1000 ms instead of 2000 ms.
     */
    private static final long THRESHOLD_MILLIS = 1 * 1000;

    private Lifecycle mLifeCycle;
    private long mCreateTimeMillis;
    private boolean mIsPause;

    public AfterPageBlocker(AppCompatActivity activity) {
        mLifeCycle = activity.getLifecycle();
        mLifeCycle.addObserver(this);
    }

    /**
     * 特殊时刻不能后退：
     * 1.屏蔽广告页时间小于预设值
     * 2.屏蔽广告页在后台，但时间小于预设值
     */
    public boolean isBackable() {
        // Time is measured from ON_CREATE; if the observer is registered after create,
        // mCreateTimeMillis stays 0 and back is allowed at once.
        return (System.currentTimeMillis() - mCreateTimeMillis > TIMEOUT_MILLIS) ||
                (mIsPause && System.currentTimeMillis() - mCreateTimeMillis > THRESHOLD_MILLIS);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onActivityCreate() {
        mCreateTimeMillis = System.currentTimeMillis();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        // Never reset on resume, so a single pause keeps the shorter threshold for the rest of the
        // activity's life.
        mIsPause = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        // Unregistering on destroy stops the lifecycle from holding this observer after the
        // activity is gone.
        if (mLifeCycle != null) {
            mLifeCycle.removeObserver(this);
        }
        mLifeCycle = null;
    }
}
