package com.eldedor.android.mediation.wrapper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.daltedex.tark.rainbow_usage.RainbowUasgeHelper
import com.game.matrix_crazygame.StringDecoder
import com.eldedor.android.mediation.api.IPopupMaterial
import com.eldedor.android.mediation.api.LoadMaterialCallBack
import com.eldedor.android.mediation.api.OnMaterialClickListener
import com.eldedor.android.mediation.api.OnMaterialCloseListener
import com.eldedor.android.mediation.sdk.MediationManager
import com.eldedor.android.mediation.wrapper.interceptors.CompositeInterceptor
import com.eldedor.android.mediation.wrapper.interceptors.NetworkInterceptor

open class BasicPopup : IBBaseMaterial {
    lateinit var context: Context
    var adSpace: Int = 0
    var closeListener: OnMaterialCloseListener? = null
    var clickListener: OnMaterialClickListener? = null
    private var materialRequestTime: Long = 0
    var materialType: String? = null
        set(value) {
            field = value
            value?.let {
                usageMap[MATERIAL_TYPE] = it
            }
        }
    var usageMap: HashMap<String, Any> = HashMap()
    private val interceptor = CompositeInterceptor().apply {
        add(NetworkInterceptor())
    }
    var requestCallback: SimpleCallback? = null
    var showCallback: SimpleCallback? = null

    companion object {
        @JvmField
        protected val TAG: String = StringDecoder.decode("")
        private val MATERIAL_TYPE = StringDecoder.decode("")
        @JvmStatic
        protected val HANDLER: Handler = Handler(Looper.getMainLooper())
    }

    override fun checkAndRequestMaterial() {
        MLog.d(TAG, StringDecoder.decode("") + adSpace + StringDecoder.decode(""))
        val reason = isShowable()
        if (StringDecoder.decode("") == reason) {
            requestMaterial()
        } else {
            callFailNoNull(requestCallback)
        }
    }

    override fun requestMaterial() {
        if (isCacheMaterial()) {
            MLog.d(TAG, StringDecoder.decode("") + adSpace + StringDecoder.decode(""))
            callSuccessNoNull(requestCallback)
            return
        }
        materialRequestTime = SystemClock.elapsedRealtime()
        MediationManager.getInstance().requestMaterial(
                adSpace,
                object : LoadMaterialCallBack {
                    override fun onFinished() {
                        MLog.d(TAG, StringDecoder.decode("") + adSpace + StringDecoder.decode(""))
                        val params = HashMap<String, Any>()
                        params[StringDecoder.decode("")] = SystemClock.elapsedRealtime() - materialRequestTime
                        params[StringDecoder.decode("")] = StringDecoder.decode("")
                        MediationWrapper.dataCollector.record(StringDecoder.decode(""), params)
                        callSuccessNoNull(requestCallback)
                    }

                    override fun onFailed() {
                        MLog.d(TAG, StringDecoder.decode("") + adSpace + StringDecoder.decode(""))
                        val params = HashMap<String, Any>()
                        params[StringDecoder.decode("")] = SystemClock.elapsedRealtime() - materialRequestTime
                        params[StringDecoder.decode("")] = StringDecoder.decode("")
                        MediationWrapper.dataCollector.record(StringDecoder.decode(""), params)
                        callFailNoNull(requestCallback)
                    }
                }
        )
    }

    override fun isCacheMaterial(): Boolean {
        return MediationManager.getInstance().hasCache(adSpace)
    }

    override fun checkAndShowMaterial(): Boolean {
        MLog.d(TAG, StringDecoder.decode("") + adSpace + StringDecoder.decode(""))
        RainbowUasgeHelper.getInstance().recordAdFeaturePV(adSpace, usageMap)
        interceptor.opportunity()
        val reason = isShowable()
        return if (StringDecoder.decode("") == reason) {
            RainbowUasgeHelper.getInstance().recordAdShouldShow(adSpace, usageMap)
            showMaterial(adSpace)
        } else {
            recordShownFailed(reason)
            callFailNoNull(showCallback)
            false
        }
    }

    protected fun onStartShowMaterial(material: IPopupMaterial){}

    protected fun onShowMaterial(material: IPopupMaterial){}

    protected fun recordShownFailed(reason: String) {
        val params = HashMap(this.usageMap)
        params[StringDecoder.decode("")] = this.adSpace
        params[StringDecoder.decode("")] = reason
        MediationWrapper.dataCollector.record(StringDecoder.decode(""), params)
    }

    override fun showMaterial(adSpace: Int): Boolean {
        MLog.d(TAG, StringDecoder.decode("") + adSpace + StringDecoder.decode(""))
        val material = MediationManager.getInstance().fetchPopupMaterial(adSpace)
        if (null != material && !material.isExpired) {
            onStartShowMaterial(material)
            material.setOnMaterialClickListener(object : OnMaterialClickListener{
                override fun onMaterialClick() {
                    RainbowUasgeHelper.getInstance().recordAdClick(adSpace, usageMap)
                    clickListener?.onMaterialClick()
                }
            })
            material.setOnMaterialCloseListener(MaterialCloseListener(this, adSpace, material))
            material.showAsPopup()
            RainbowUasgeHelper.getInstance().recordAdShown(adSpace, usageMap)
            callSuccessNoNull(showCallback)
            onShowMaterial(material)
            interceptor.impression()
            MLog.d(TAG, StringDecoder.decode("") + adSpace + StringDecoder.decode(""))
            return true
        }

        MLog.d(TAG, StringDecoder.decode("") + adSpace + StringDecoder.decode(""))
        recordShownFailed(StringDecoder.decode(""))
        material?.destroy()
        callFailNoNull(showCallback)
        return false
    }

    override fun isShowable(): String {
        return interceptor.canImpression()
    }

    fun addCustomUsageMap(map: HashMap<String, Any>) {
        usageMap.putAll(map)
    }

    fun addInterceptor(interceptor: Interceptor) {
        this.interceptor.add(interceptor)
    }

    fun removeInterceptor(interceptor: Interceptor) {
        this.interceptor.remove(interceptor)
    }

    fun addInterceptors(list: List<Interceptor>) {
        this.interceptor.addAll(list)
    }

    internal fun callFailNoNull(callback: SimpleCallback?) {
        callback?.onFail()
    }

    internal fun callSuccessNoNull(callback: SimpleCallback?) {
        callback?.onSuccess()
    }

    interface SimpleCallback {
        fun onFail()
        fun onSuccess()
    }
}
