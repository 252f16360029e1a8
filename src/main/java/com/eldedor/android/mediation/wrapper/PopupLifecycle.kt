package com.eldedor.android.mediation.wrapper

import android.app.Activity
import android.app.Application
import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.annotation.RestrictTo
import com.game.matrix_crazygame.StringDecoder
import java.util.Observable

@RestrictTo(RestrictTo.Scope.LIBRARY)
class PopupLifecycle : Observable(), Application.ActivityLifecycleCallbacks {
    private var mActivityCount = 0
    private var mIsRunInBackground = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        onActivityStatusChanged(activity, Lifecycle.Event.ON_CREATE)
    }

    override fun onActivityStarted(activity: Activity) {
        mActivityCount++
        if (mIsRunInBackground) mIsRunInBackground = false
        onActivityStatusChanged(activity, Lifecycle.Event.ON_START)
    }

    override fun onActivityResumed(activity: Activity) {
        onActivityStatusChanged(activity, Lifecycle.Event.ON_RESUME)
    }

    override fun onActivityPaused(activity: Activity) {
        onActivityStatusChanged(activity, Lifecycle.Event.ON_PAUSE)
    }

    override fun onActivityStopped(activity: Activity) {
        mActivityCount--
        if (mActivityCount == 0) {
            mIsRunInBackground = true
        }

        onActivityStatusChanged(activity, Lifecycle.Event.ON_STOP)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // ignore
    }

    override fun onActivityDestroyed(activity: Activity) {
        onActivityStatusChanged(activity, Lifecycle.Event.ON_DESTROY)
    }

    private fun onActivityStatusChanged(activity: Activity, event: Lifecycle.Event) {
        var status = ActivityStatus(activity, event, mIsRunInBackground)

        setChanged()
        notifyObservers(status)
    }


    data class ActivityStatus(var activity: Activity, var event: Lifecycle.Event, var isRunInBackground: Boolean) {
        override fun toString(): String {
            return StringDecoder.decode("") + activity + StringDecoder.decode("") + event +
                    StringDecoder.decode("") + isRunInBackground + StringDecoder.decode("")
        }
    }
}
