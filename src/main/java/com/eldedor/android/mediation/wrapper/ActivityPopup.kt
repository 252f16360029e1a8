/*
 * Drives an ad popup from activity lifecycle events: it can request its material when a chosen
 * activity reaches one event and show it on another. go() creates the popup source at 300x250 and
 * registers the popup as an observer of MediationWrapper.lifecycle, and registration happens only
 * there. Each update carries an ActivityStatus that dispatchRequest and then dispatchShow test
 * against their own Trigger. Builder collects settings and copies them onto a new popup in
 * putValues, so build() comes before go().
 */
package com.eldedor.android.mediation.wrapper

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.content.Context

import com.daltedex.tark.rainbow_usage.RainbowUasgeHelper
import com.game.matrix_crazygame.StringDecoder
import com.eldedor.android.mediation.api.OnMaterialClickListener
import com.eldedor.android.mediation.api.OnMaterialCloseListener
import com.eldedor.android.mediation.api.StripSize
import com.eldedor.android.mediation.sdk.MediationManager

import java.util.Observable
import java.util.Observer

open class ActivityPopup : BasicPopup(), Observer {

    /**
     * Both triggers stay uninitialized when the builder had none, and reading an unset lateinit
     * throws, so each dispatch checks isInitialized first.
     */
    protected lateinit var requestTrigger: Trigger
    protected lateinit var showTrigger: Trigger

    fun go(): ActivityPopup {
        MediationManager.getInstance().createPopupSource(adSpace, StripSize.STRIP_300x250)
        MediationWrapper.lifecycle.addObserver(this)
        return this
    }

    override fun update(observable: Observable, arg: Any) {
        // Unchecked cast: any argument that is not an ActivityStatus throws ClassCastException
        // here.
        val status = arg as PopupLifecycle.ActivityStatus
        // For each event the request is dispatched before the show, though a delayed request may
        // still complete after it.
        dispatchRequest(status)
        dispatchShow(status)
    }

    protected fun dispatchRequest(status: PopupLifecycle.ActivityStatus) {
        // no request trigger configured
        if (!this::requestTrigger.isInitialized) return

        // Activities are matched by simple name only, so same-named classes in different packages
        // all match the trigger.
        val activityClass = status.activity.javaClass.simpleName
        val requestClass = this.requestTrigger.clzz.simpleName
        if (activityClass != requestClass) {
            return  // wrong activity
        }

        val lifecycle = status.event
        if (lifecycle != this.requestTrigger.event) {
            return  // wrong lifecycle
        }

        // Delay is in milliseconds; with a delay of 500 the request runs half a second after the
        // event, while zero or a negative value requests at once.
        if (this.requestTrigger.delay > 0L) {
            HANDLER.postDelayed({ checkAndRequestMaterial() }, requestTrigger.delay)
        } else {
            checkAndRequestMaterial()
        }
    }

    /**
     * Open for subclasses; unlike the request path, no trigger delay is applied before showing.
     */
    protected open fun dispatchShow(status: PopupLifecycle.ActivityStatus) {
        // no show trigger configured
        if (!this::showTrigger.isInitialized) return

        val activityClass = status.activity.javaClass.simpleName
        val showClass = this.showTrigger.clzz.simpleName
        if (activityClass != showClass) {
            return  // wrong activity
        }

        val lifecycle = status.event
        if (lifecycle != this.showTrigger.event) {
            return  // wrong lifecycle
        }

        checkAndShowMaterial()
    }

    /**
     * Always records a page view, adds a should-show record only when isShowable() equals a
     * decoded constant, then reports the show as failed with a decoded reason.
     */
    fun recordFailedUsage() {
        RainbowUasgeHelper.getInstance().recordAdFeaturePV(adSpace, usageMap)
        val showable = isShowable()
        if (StringDecoder.decode("KwQCMxxIOBg=") == showable) {
            RainbowUasgeHelper.getInstance().recordAdShouldShow(adSpace, usageMap)
        }
        recordShownFailed(StringDecoder.decode("JgozDw5DPwoWMwkpEQkeBkE7"))
    }

    /**
     * Delay defaults to 0, meaning no wait before requesting.
     */
    data class Trigger(var clzz: Class<out Activity>, var event: Lifecycle.Event, var delay: Long = 0)

    open class Builder {

        protected var context: Context? = null
        protected var adSpace: Int = 0
        protected var materialType: String? = null
        protected var requestCallback: BasicPopup.SimpleCallback? = null
        protected var requestTrigger: Trigger? = null
        protected var showCallback: BasicPopup.SimpleCallback? = null
        protected var showTrigger: Trigger? = null
        protected var clickListener: OnMaterialClickListener? = null
        protected var materialCloseListener: OnMaterialCloseListener? = null
        /**
         * Replaced wholesale by customUsageMap, not merged with it.
         */
        protected var usageMap: HashMap<String, Any> = HashMap()
        /**
         * Interceptors accumulate across addInterceptor and addInterceptors calls.
         */
        protected var interceptors: MutableList<Interceptor> = ArrayList()

        fun requestTrigger(requestTrigger: Trigger): Builder {
            this.requestTrigger = requestTrigger
            return this
        }

        fun showTrigger(showTrigger: Trigger): Builder {
            this.showTrigger = showTrigger
            return this
        }

        fun addInterceptor(interceptor: Interceptor): Builder {
            interceptors.add(interceptor)
            return this
        }

        fun addInterceptors(interceptors: List<Interceptor>): Builder {
            this.interceptors.addAll(interceptors)
            return this
        }

        fun context(context: Context): Builder {
            this.context = context
            return this
        }

        fun requestCallback(requestCallback: BasicPopup.SimpleCallback): Builder {
            this.requestCallback = requestCallback
            return this
        }

        fun showCallback(showCallback: BasicPopup.SimpleCallback): Builder {
            this.showCallback = showCallback
            return this
        }

        fun clickListener(clickListener: OnMaterialClickListener): Builder {
            this.clickListener = clickListener
            return this
        }

        fun closeListener(materialCloseListener: OnMaterialCloseListener): Builder {
            this.materialCloseListener = materialCloseListener
            return this
        }

        fun adSpace(adSpace: Int): Builder {
            this.adSpace = adSpace
            return this
        }

        fun customUsageMap(usageMap: HashMap<String, Any>): Builder {
            this.usageMap = usageMap
            return this
        }

        fun materialType(materialType: String): Builder {
            this.materialType = materialType
            return this
        }

        /**
         * Context and both triggers are assigned only when set, so unset triggers stay
         * uninitialized on the popup and their dispatch is skipped. Listeners, callbacks and
         * materialType are copied even when null.
         */
        protected open fun putValues(popup: ActivityPopup) {
            popup.adSpace = adSpace
            popup.addCustomUsageMap(usageMap)
            val context = this.context
            if (context != null) {
                popup.context = context
            }
            popup.clickListener = clickListener
            popup.materialType = materialType
            popup.closeListener = materialCloseListener
            popup.requestCallback = requestCallback
            popup.showCallback = showCallback
            val showTrigger = this.showTrigger
            if (showTrigger != null) {
                popup.showTrigger = showTrigger
            }
            val requestTrigger = this.requestTrigger
            if (requestTrigger != null) {
                popup.requestTrigger = requestTrigger
            }
            popup.addInterceptors(interceptors)
        }

        /**
         * Subclass builders can override build and putValues to create their own popup type and
         * add fields.
         */
        open fun build(): ActivityPopup {
            val popup = ActivityPopup()
            putValues(popup)
            return popup
        }
    }
}
