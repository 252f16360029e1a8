package com.daltedex.business.func.umeng

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Process

import com.daltedex.business.bbase
import com.daltedex.business.utils.Utils
import com.game.matrix_crazygame.StringDecoder
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent

object UmengPushAgentHelper {

    private val TAG = StringDecoder.decode("")
    private val ACTION_PUSH_AGENT_REGISTER =
            StringDecoder.decode("")
    private var mUmengPushDeviceToken: String? = null

    @JvmStatic
    fun getUmengPushDeviceToken(): String? = mUmengPushDeviceToken

    fun registerPushAgent(context: Context) {
        bbase.log(TAG, StringDecoder.decode("") + Utils.getProcessName(context,
                (Process.myPid())))
        val mPushAgent = PushAgent.getInstance(context)
        mPushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                bbase.log(TAG, StringDecoder.decode("") + deviceToken + "]")
                mUmengPushDeviceToken = deviceToken
            }

            override fun onFailure(s: String, s1: String) {
                bbase.log(TAG, StringDecoder.decode("") + s + StringDecoder.decode("") + s1)
            }
        })
    }

    fun sendRegisterBroadcast(context: Context) {
        val intent = Intent(ACTION_PUSH_AGENT_REGISTER)
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    class UmengPushAgentReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (ACTION_PUSH_AGENT_REGISTER == intent?.action && context != null) {
                registerPushAgent(context)
            }
        }

    }

}
