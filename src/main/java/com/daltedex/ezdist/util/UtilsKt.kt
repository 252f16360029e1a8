/*
 * Shared helpers for the upgrade code: screen size, a Gson factory, a runtime permission check,
 * debug logging, a stored session id, clearing stored dialog and version data, per-rule dialog
 * display limits, and network state checks. Session ids, dialog data and limits all go through the
 * SPUtil singleton, so SPUtil.init must have run before those functions are called. The limit
 * check relies on getDisplayNumFromString to turn a stored "shown#limit" string into two numbers.
 * Each network check has one branch for API 29 and above and another for older releases.
 */
@file:JvmName("UtilsKt")

package com.daltedex.ezdist.util

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import com.daltedex.dialer.base.advertisement.util.MD5Util
import com.daltedex.ezdist.EzUpgradeClient
import com.daltedex.ezdist.UpgradeUsageRecorder
import com.google.gson.Gson
import java.util.UUID

/**
 * 获取屏幕宽度
 */
fun getScreenWidth(context: Context): Int {
    val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val metrics = DisplayMetrics()
    manager.defaultDisplay.getMetrics(metrics)
    // The width is in pixels, not dp.
    return metrics.widthPixels
}

/**
 * 获取屏幕高度
 */
fun getScreenHeight(context: Context): Int {
    val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val metrics = DisplayMetrics()
    manager.defaultDisplay.getMetrics(metrics)
    return metrics.heightPixels
}

fun gson(): Gson {
    // Each call returns a new Gson with default settings; no instance is shared.
    return Gson()
}


/**
 * 检测系统权限
 * android sdk  >=6
 *
 * @param context
 * @param permissions
 */
fun checkPermissions(context: Context, permissions: Array<String>): Boolean {
    // Below API 23, permissions are granted at install time, so the function returns true without
    // querying.
    if (Build.VERSION.SDK_INT >= 23) {
        var isGranted = true
        val missingPermission = StringBuilder()
        for (permission in permissions) {
            val permissionState =
                ContextCompat.checkSelfPermission(context, permission)
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                isGranted = false
                // Each missing name gets a trailing comma, e.g. "A,B," when two are missing. The
                // string is only logged.
                missingPermission.append("$permission,")
            }
        }
        if (!isGranted && missingPermission.isNotEmpty()) {
            upgradeLog(
                "Utils",
                "checkPermissions---缺失系统权限, permissions = $missingPermission"
            )
        }
        // True only if every permission in the array is granted; an empty array gives true.
        return isGranted
    }
    return true
}

/**
 * Records a failure event under a freshly generated session id, so each call also replaces the
 * stored KEY_SESSION_ID.
 */
private fun recordPermissions(failedPermissions: String) {
    UpgradeUsageRecorder.record(
        HashMap<String, Any>().apply {
            put(
                "session_id",
                getSessionId(true)
            )
            put(
                "stage",
                "request_post_failed"
            )
            put(
                "failed_permissions",
                failedPermissions
            )
        }
    )
}

/**
 * 升级调试日志
 */
fun upgradeLog(tag: String, msg: String) {
    if (EzUpgradeClient.isDebugMode) {
        // The line goes to logcat under the fixed tag EzUpgrade, with the caller's tag prefixed as
        // tag###msg.
        Log.d("EzUpgrade", "$tag###$msg")
    }
}


/**
 * 获取sessionId
 */
fun getSessionId(
    refresh: Boolean = false
): String {
    var sessionId: String = ""
    // With refresh true, a new id is always generated and stored. Otherwise the stored id is
    // reused and is only created when it is missing or empty.
    if (refresh) {
        // The input to MD5Util.getMD5 is the current millisecond timestamp followed by a random
        // UUID string.
        sessionId = MD5Util.getMD5(
            System.currentTimeMillis()
                .toString() + UUID.randomUUID().toString()
        )
        // The stored value can be read back at once, even though the disk write is asynchronous.
        SPUtil.getInstance()
            .putString(
                "KEY_SESSION_ID",
                sessionId
            )
    } else {
        sessionId = SPUtil.getInstance()
            .getString("KEY_SESSION_ID")
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = MD5Util.getMD5(
                System.currentTimeMillis()
                    .toString() + UUID.randomUUID().toString()
            )
            SPUtil.getInstance()
                .putString(
                    "KEY_SESSION_ID",
                    sessionId
                )
        }
    }
    return sessionId
}

/**
 * 清理本地的弹窗数据
 */
fun cleanNativeDialogData() {
    upgradeLog("Utils", "cleanNativeDialogData---清理本地的弹窗数据")
    // An empty string rather than a removed key marks the data as cleared, so exists() still
    // reports the key.
    SPUtil.getInstance()
        .putString("KEY_RESPONSE_DIALOG_DATA", "")
}

/**
 * 清除上次升级版本信息
 */
fun cleanVersionInfo() {
    upgradeLog("Utils", "cleanVersionInfo---清理记录的版本信息")
    // Both keys are reset to fixed values rather than removed.
    SPUtil.getInstance()
        .putInt(
            "KEY_LAST_TARGET_APP_VERSION",
            0
        )
    SPUtil.getInstance()
        .putInt("KEY_LAST_DIALOG_TYPE", -1)
}

/**
 * 该规则是否允许展示
 */
fun enableShowDialogForLimit(
    ruleId: Int,
    type: Int = 1
): Boolean {
    // Only type 1 is subject to a count limit; any other type is always allowed.
    if (type != 1) {
        return true
    }
    //本地无限制次数信息，不限制
    val key = "KEY_DIALOG_DISPLAY_NUMBER_DATA" + "_" + ruleId
    val limitData =
        SPUtil.getInstance().getString(key)
    if (!TextUtils.isEmpty(limitData)) {
        val result = getDisplayNumFromString(limitData)
        val showCount: Int = result[0]
        val limitCount = result[1]
        // Example: a stored "5#5" gives showCount 5 and limitCount 5, so the dialog is refused,
        // while "2#5" allows it.
        if (showCount >= limitCount) {
            upgradeLog(
                "Utils",
                "enableShowDialogForLimit --- 规则 = $ruleId, 限制展示次数 = $limitCount, 该规则弹窗已经展示次数 = $showCount"
            )
            return false
        }
    }
    return true
}


/**
 * Parses "shown#limit" into [shown, limit], ignoring any parts after the second; e.g. "3#5#9"
 * gives [3, 5]. Empty input, a missing '#' (index out of bounds) or a non-numeric part falls back
 * to [0, 5] after logging. A parse failure is also recorded through UpgradeUsageRecorder.
 */
fun getDisplayNumFromString(string: String): List<Int> {
    val result: List<Int>
    if (!TextUtils.isEmpty(string)) {
        val limitList = string.split("#")
        result = try {
            listOf(limitList[0].toInt(), limitList[1].toInt())
        } catch (e: Exception) {
            e.printStackTrace()
            upgradeLog(
                "Utils",
                "getDisplayNumFromString --- 本地展示次数数据限制格式化异常"
            )
            UpgradeUsageRecorder.recordException(
                "Utils",
                "getDisplayNumFromString",
                e
            )
            listOf(0, 5)
        }
    } else {
        upgradeLog(
            "Utils",
            "getDisplayNumFromString --- 本地展示次数数据为空"
        )
        result = listOf(0, 5)
    }
    return result
}

fun isNetworkConnected(context: Context): Boolean {
    // If the service is not a ConnectivityManager, cm is null and every branch ends in false.
    val cm = context.getSystemService(
        Context.CONNECTIVITY_SERVICE
    ) as? ConnectivityManager
    //API 29及以上时使用下面的方式进行网络监听
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // On API 29 and above, the active network must report both the internet and the validated
        // capability. Older releases accept an activeNetworkInfo that is connected and available,
        // with no validation check.
        val actNetwork = cm?.getNetworkCapabilities(
            cm.activeNetwork
        )
        if (actNetwork != null) {
            if (actNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && actNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            ) {
                return true
            }
        }
    } else {
        val networkInfo = cm?.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected && networkInfo.isAvailable) {
            return true
        }
    }
    return false
    //true 联网   false 未联网
}

fun currentNetWorkStatusIsWifi(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    //API 29及以上时使用下面的方式进行网络监听
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        //获得网络状态管理器
        //获得当前网络
        val actNetwork = cm?.getNetworkCapabilities(cm.activeNetwork)
        // The active network must also use Wi-Fi transport. On older releases, any connected
        // TYPE_WIFI network counts, validated or not.
        if (actNetwork != null
            && actNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            && actNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            && actNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        ) {
            return true
        }
    } else {
        //获取当前网络连接的信息
        val networkInfo = cm?.activeNetworkInfo
        //判断WIFI
        if (networkInfo != null && networkInfo.isConnected) {
            if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                return true
            }
        }
    }
    return false
}


fun currentNetWorkStatusIsCelluLar(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    //API 29及以上时使用下面的方式进行网络监听
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        //获得网络状态管理器
        //获得当前网络
        val actNetwork = cm?.getNetworkCapabilities(cm.activeNetwork)
        // This mirrors the Wi-Fi check but requires cellular transport, or TYPE_MOBILE on releases
        // before API 29.
        if (actNetwork != null
            && actNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            && actNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            && actNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        ) {
            return true
        }
    } else {
        //获取当前网络连接的信息
        val networkInfo = cm?.activeNetworkInfo
        //判断移动网络
        if (networkInfo != null && networkInfo.isConnected) {
            if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                return true
            }
        }
    }
    return false
}
