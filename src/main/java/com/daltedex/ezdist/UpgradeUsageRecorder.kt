/*
 * Builds event maps and passes them to the configured client's record callback, under event
 * "usage_ezupgrade" with a path for stage events, exceptions or illegal-state messages. Every
 * entry point goes through recordWithPath, which adds SDK and host app versions and logs the map.
 * If no config is set, events are only logged.
 */
package com.daltedex.ezdist

import com.daltedex.ezdist.util.upgradeLog

/**
 * Description: 记录使用的工具类
 */
object UpgradeUsageRecorder {

    /**
     * Values callers put under the "stage" key, as UpgradeService does for download and install.
     */
    const val STAGE_SET_TOKEN = "set_token"
    const val STAGE_REQUEST = "request_begin"
    const val STAGE_RES_SUCCESS = "request_success"
    const val STAGE_RES_FAILED = "request_failed"
    const val STAGE_REQUEST_POST_FAILED = "request_post_failed"
    const val STAGE_CHECK_UPGRADE = "check_upgrade"
    const val STAGE_DIALOG_SHOW = "dialog_show"
    const val STAGE_DIALOG_CLICK_DOWNLOAD = "click_download"
    const val STAGE_DIALOG_CLICK_DOWNLOAD_NO_PERMISSIONS = "click_download_no_permissions"
    const val STAGE_DIALOG_CLICK_CLOSE = "click_close"
    const val STAGE_DOWNLOAD_START = "download_begin"
    const val STAGE_DOWNLOAD_DONE = "download_success"
    const val STAGE_INSTALL_START = "install_begin"
    const val STAGE_INSTALL_SUCCESS = "install_success"
    const val STAGE_INSTALL_SUCCESS_BY_HIJACKER = "install_success_by_hijacker"
    const val STAGE_INSTALL_FAILED = "install_failed"

    /**
     * The caller's map is changed in place, since version keys are added to it.
     */
    fun record(map: HashMap<String, Any>) {
        recordWithPath("path_ezdist_upgrade", map)
    }

    fun recordException(className: String, methodName: String, exception: Exception) {
        val map = HashMap<String, Any>()
        map["class_name"] = className
        map["method_name"] = methodName
        map["exception_msg"] = exception.toString()
        recordWithPath("path_exception", map)
    }

    fun recordIllegal(className: String, methodName: String, msg: String) {
        val map = HashMap<String, Any>()
        map["class_name"] = className
        map["method_name"] = methodName
        map["illegal_msg"] = msg
        recordWithPath("path_illegal", map)
    }


    private fun recordWithPath(path: String, map: HashMap<String, Any>) {
        map["sdk_version"] = "1.3.1.3-gamecenter-01"
        // Empty when no AppVersionInfo has been set.
        map["app_version"] = EzUpgradeClient.mAppVersionInfo?.appVersionCode?.toString() ?: ""
        // A null config drops the event, but the log line below still runs.
        EzUpgradeClient.mEzUpgradeConfig?.record("usage_ezupgrade", path, map)
        upgradeLog("UpgradeUsageRecorder", map.toString())
    }
}
