package com.daltedex.business.func.umeng

import android.app.Activity

import com.daltedex.business.bbase
import com.game.matrix_crazygame.StringDecoder
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent

import kotlin.jvm.Volatile

class UmengManagerImpl private constructor() : UmengManager() {
    companion object {
        @Volatile
        private var sInstance: UmengManagerImpl? = null

        @JvmStatic
        fun registerInstance() {
            if (sInstance == null) {
                synchronized(this) {
                    if (sInstance == null) {
                        sInstance = UmengManagerImpl()
                    }
                }
            }
            bbase.Ext.setUmengManager(sInstance!!)
        }
    }

    private var isUmengSDKInit: Boolean = false

    override fun init() {
        val account = bbase.account()
        if (account.umeng != null) {
            initUmengSdk()
        }
    }

    private fun initUmengSdk() {
        UMConfigure.setProcessEvent(false)
        UMConfigure.setLogEnabled(bbase.isDebug())
        UMConfigure.setEncryptEnabled(true)
        UMConfigure.init(bbase.app(), bbase.account().umeng.appKey,
                bbase.getChannelCode(), UMConfigure.DEVICE_TYPE_PHONE,
                bbase.account().umeng.messageSecret)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        val psh = PushAgent.getInstance(bbase.app())
        psh.resourcePackageName = bbase.account().manifestPkg
        UmengPushAgentHelper.registerPushAgent(bbase.app())
        UmengPushAgentHelper.sendRegisterBroadcast(bbase.app())
        isUmengSDKInit = true
    }

    override fun doTest() {
    }

    override fun destroy() {

    }

    override fun onAppStart(activity: Activity) {
        if (isUmengSDKInit) {
            PushAgent.getInstance(activity).onAppStart()
        }
    }

    override fun record(eventId: String, value: String) {
        if (isUmengSDKInit) {
            val validKey = makeKeyValid(eventId);
            MobclickAgent.onEvent(bbase.app(), validKey, value)
            bbase.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + validKey)
        }
    }

    override fun record(eventId: String, map: Map<String, Any?>) {
        if (isUmengSDKInit) {
            val validKey = makeKeyValid(eventId)
            val validValues = makeValueValid(map)
            bbase.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + validKey +
                            StringDecoder.decode("") + validValues)
            MobclickAgent.onEventObject(bbase.app(), validKey, validValues)
        }
    }

    private fun makeKeyValid(s: String): String =
            s.replace(Regex(StringDecoder.decode("")), StringDecoder.decode(""))

    private fun makeValueValid(map: Map<String, Any?>): MutableMap<String, Any?> {
        val validValues = mutableMapOf<String, Any?>()
        map.forEach {
            validValues[makeKeyValid(it.key)] = it.value
        }
        return validValues
    }
}
