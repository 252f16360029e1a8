package com.daltedex.ezdist.model

/**
 * Description: UI调用SDK传递的数据
 */
class AppVersionInfo(val appVersionCode: Int, val appName: String) {
}
