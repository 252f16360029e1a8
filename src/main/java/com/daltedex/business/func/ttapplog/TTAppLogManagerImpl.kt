package com.daltedex.business.func.ttapplog

import android.app.Activity

import com.bytedance.common.utility.Logger
import com.daltedex.business.bbase
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.applog.TeaConfigBuilder
import com.ss.android.common.lib.AppLogNewUtils
import com.ss.android.common.lib.GameReportHelper

import kotlin.jvm.Volatile

import org.json.JSONException
import org.json.JSONObject

class TTAppLogManagerImpl : TTAppLogManager() {

    companion object {
        @Volatile
        private var sInstance: TTAppLogManagerImpl? = null

        @JvmStatic
        fun registerInstance() {
            if (sInstance == null) {
                synchronized(this) {
                    if (sInstance == null) {
                        sInstance = TTAppLogManagerImpl()
                    }
                }
            }
            bbase.Ext.setTtAppLogManager(sInstance!!)
        }
    }

    private var initialized = false

    override fun init() {
        val account = bbase.account()
        val ttAppLogConfig = account.ttAppLog ?: return

        Logger.setLogLevel(if (bbase.isDebug()) 2 else 4)

        TeaAgent.init(TeaConfigBuilder.create(bbase.app())
                .setAppName(ttAppLogConfig.appName)
                .setAid(ttAppLogConfig.appId.toInt())
                .setChannel(bbase.getChannelCode())
                .build())

        initialized = true
    }

    override fun recordActivityResume(activity: Activity) {
        if (initialized) {
            TeaAgent.onResume(activity)
        }
    }

    override fun recordActivityPause(activity: Activity) {
        if (initialized) {
            TeaAgent.onPause(activity)
        }
    }

    override fun setUserUniqueId(uniqueId: String) {
        if (initialized) {
            TeaAgent.setUserUniqueID(uniqueId)
        }
    }

    override fun recordEvent(event: TTLogEvent) {
        if (!initialized) return
        if (event is TTLogEvent.Login) {
            GameReportHelper.onEventLogin(event.method, event.isSuccess)
        } else if (event is TTLogEvent.Register) {
            GameReportHelper.onEventRegister(event.method, event.isSuccess)
        } else if (event is TTLogEvent.AccessAccount) {
            GameReportHelper.onEventAccessAccount(event.accountType, event.isSuccess)
        } else if (event is TTLogEvent.Quest) {
            GameReportHelper.onEventQuest(event.questId, event.questType, event.questName, event.questNo, event.isSuccess,
                    event.description)
        } else if (event is TTLogEvent.UpdateLevel) {
            GameReportHelper.onEventUpdateLevel(event.level)
        } else if (event is TTLogEvent.ViewContent) {
            GameReportHelper.onEventViewContent(event.contentType, event.contentName, event.contentId)
        } else if (event is TTLogEvent.AddCart) {
            GameReportHelper.onEventAddCart(event.contentType, event.contentName, event.contentId, event.contentNum, event.isSuccess)
        } else if (event is TTLogEvent.Checkout) {
            GameReportHelper.onEventCheckOut(event.contentType, event.contentName, event.contentId, event.contentNum,
                    event.isVirtualCurrency, event.virtualCurrency, event.currency, event.isSuccess)
        } else if (event is TTLogEvent.Purchase) {
            GameReportHelper.onEventPurchase(event.contentType, event.contentName, event.contentId, event.contentNum, event.paymentChannel,
                    event.currency, event.isSuccess, event.currencyAmount)
        }
    }

    override fun recordEvent(s: String, map: Map<String, Any?>?) {
        if (initialized) {
            val jsonObject = JSONObject()
            map?.let {
                for ((key, value) in map) {
                    try {
                        jsonObject.putOpt(key, convertType(value))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            AppLogNewUtils.onEventV3(s, jsonObject)
        }
    }

    // Integers and strings are kept as they are, everything else is sent as its string form
    private fun convertType(o: Any?): Any? = if (o is Int || o is String) {
        o
    } else {
        o.toString()
    }

}
