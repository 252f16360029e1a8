package com.daltedex.business.func.ttapplog

import android.app.Activity

import com.bytedance.common.utility.a_2
import com.daltedex.business.bbase
import com.ss.android.common.applog.b
import com.ss.android.common.applog.e
import com.ss.android.common.d.a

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

        a_2.a(if (bbase.isDebug()) 2 else 4)

        b.a(e.a(bbase.app())
                .a(ttAppLogConfig.appName)
                .a(ttAppLogConfig.appId.toInt())
                .b(bbase.getChannelCode())
                .a())

        initialized = true
    }

    override fun recordActivityResume(activity: Activity) {
        if (initialized) {
            b.a(activity)
        }
    }

    override fun recordActivityPause(activity: Activity) {
        if (initialized) {
            b.b(activity)
        }
    }

    override fun setUserUniqueId(uniqueId: String) {
        if (initialized) {
            b.a(uniqueId)
        }
    }

    override fun recordEvent(event: TTLogEvent) {
        if (!initialized) return
        if (event is TTLogEvent.Login) {
            com.ss.android.common.d.b.a(event.method, event.isSuccess)
        } else if (event is TTLogEvent.Register) {
            com.ss.android.common.d.b.b(event.method, event.isSuccess)
        } else if (event is TTLogEvent.AccessAccount) {
            com.ss.android.common.d.b.c(event.accountType, event.isSuccess)
        } else if (event is TTLogEvent.Quest) {
            com.ss.android.common.d.b.a(event.questId, event.questType, event.questName, event.questNo, event.isSuccess,
                    event.description)
        } else if (event is TTLogEvent.UpdateLevel) {
            com.ss.android.common.d.b.a(event.level)
        } else if (event is TTLogEvent.ViewContent) {
            com.ss.android.common.d.b.a(event.contentType, event.contentName, event.contentId)
        } else if (event is TTLogEvent.AddCart) {
            com.ss.android.common.d.b.a(event.contentType, event.contentName, event.contentId, event.contentNum, event.isSuccess)
        } else if (event is TTLogEvent.Checkout) {
            com.ss.android.common.d.b.a(event.contentType, event.contentName, event.contentId, event.contentNum,
                    event.isVirtualCurrency, event.virtualCurrency, event.currency, event.isSuccess)
        } else if (event is TTLogEvent.Purchase) {
            com.ss.android.common.d.b.a(event.contentType, event.contentName, event.contentId, event.contentNum, event.paymentChannel,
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
            a.a(s, jsonObject)
        }
    }

    // Integers and strings are kept as they are, everything else is sent as its string form
    private fun convertType(o: Any?): Any? = if (o is Int || o is String) {
        o
    } else {
        o.toString()
    }

}
