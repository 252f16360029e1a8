package com.eldedor.android.mediation.wrapper

import android.annotation.SuppressLint
import android.app.Application
import com.daltedex.tark.rainbow_usage.RainbowUasgeHelper
import com.game.matrix_crazygame.StringDecoder
import com.eldedor.android.mediation.sdk.MediationManager

@SuppressLint("StaticFieldLeak")
object MediationWrapper {
    lateinit var context: Application
    lateinit var dataCollector: IDataCollector
    var debug = false
        set(value) {
            field = value
            MLog.debug = value
        }
    private var init = false
    lateinit var lifecycle: PopupLifecycle


    @JvmStatic
    fun init(context: Application, dataCollector: IDataCollector) {
        if (init) return

        if (!MediationManager.sInitialized) {
            throw RuntimeException(StringDecoder.decode(""))
        }
        if (RainbowUasgeHelper.sRainbowUsageAssist == null) {
            throw RuntimeException(StringDecoder.decode(""))
        }
        this.context = context
        this.dataCollector = dataCollector
        lifecycle = PopupLifecycle()
        context.registerActivityLifecycleCallbacks(lifecycle)
        init = true
    }


}
