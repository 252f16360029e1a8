package com.eldedor.android.mediation.wrapper

import android.arch.lifecycle.LifecycleObserver

class ResumePopup : ActivityPopup(), LifecycleObserver {
    private var mLastIsRunInBackground: Boolean = false

    override fun dispatchShow(status: PopupLifecycle.ActivityStatus) {
        if (mLastIsRunInBackground  && !status.isRunInBackground) {
            //不处于后台，并之前处于后台,进入应用
            if (showTrigger.clzz.isAssignableFrom(status.activity::class.java)) {
                //触发显示条件
                checkAndShowMaterial()
            }
        } else if (!mLastIsRunInBackground && !status.isRunInBackground) {
            //处于前台,触发请求素材
            checkAndRequestMaterial()
        }
        mLastIsRunInBackground = status.isRunInBackground
    }

    open class Builder : ActivityPopup.Builder() {
        override fun build(): ResumePopup {
            val popup = ResumePopup()
            putValues(popup)
            return popup
        }
    }
}
