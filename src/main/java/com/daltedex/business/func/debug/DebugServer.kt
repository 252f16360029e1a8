package com.daltedex.business.func.debug

import android.content.Context
import com.daltedex.tark.serverlocating.ServerRegion
import com.game.matrix_crazygame.StringDecoder

object DebugServer {

    private val formalServerAddressList: MutableMap<String, ServerRegion> = mutableMapOf(
        ServerRegion.GLOBAL.serverAddress to ServerRegion.GLOBAL,
        ServerRegion.CHINA.serverAddress to ServerRegion.CHINA,
        ServerRegion.AP.serverAddress to ServerRegion.AP,
        ServerRegion.EU.serverAddress to ServerRegion.EU
    )

    @JvmField
    val DEFAULT_TEST_SERVER_ADDRESS = StringDecoder.decode("")

    @JvmField
    val EZALTER_TEST_SERVER_ADDRESS = StringDecoder.decode("")

    /**
     * 判断是是否允许Debug服务器
     */
    @JvmStatic
    fun isEnableDebug(context: Context): Boolean {
        return LocalDebugMode.getDebugAppInfo(context)?.enableDebugServer ?: false
    }

    /**
     * 获取debug服务器地址
     */
    @JvmStatic
    fun getDebugServerAddress(context: Context): String {
        return LocalDebugMode.getDebugAppInfo(context)?.debugServerAddress ?: DEFAULT_TEST_SERVER_ADDRESS
    }

    @JvmStatic
    fun isFormalServerAddress(context: Context): Boolean {
        val address = getDebugServerAddress(context)
        return formalServerAddressList.containsKey(address)
    }

    @JvmStatic
    fun getServerRegion(context: Context, address: String = getDebugServerAddress(context)): ServerRegion? {
        return formalServerAddressList[address]
    }
}
