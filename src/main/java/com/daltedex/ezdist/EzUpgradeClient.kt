/*
 * Holds the upgrade library's process-wide state in one singleton: context, app version info,
 * config, token, listener and dialog callback, which other classes read through internal fields.
 * init must run first. It sets up the "upgrade_cfg" preferences store, creates both checkers,
 * marks the client initialized and immediately runs a version check. checkUpgrade and setToken
 * return early until then, and each records a usage entry before acting. checkUpgrade stores the
 * listener and runs the local dialog-data check, while destroy tears down the HTTP client, timer
 * and dialog handler once initialized.
 */
package com.daltedex.ezdist

import android.content.Context
import android.text.TextUtils
import com.daltedex.ezdist.model.AppVersionInfo
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.getSessionId
import com.daltedex.ezdist.util.upgradeLog

object EzUpgradeClient {

    private const val TAG = "EzUpgradeClient"

    /**
     * Set only at the end of init, after every field is assigned; checkUpgrade and setToken return
     * early while it is false.
     */
    private var isInitialized = false

    var isDebugMode = false

    internal var mContext: Context? = null

    /**
     * The JVM getter is named getMToken, so Java callers reach it by that name.
     */
    @get:JvmName("getMToken")
    internal var mToken: String? = null

    internal var mAppVersionInfo: AppVersionInfo? = null

    internal var mEzUpgradeConfig: EzUpgradeConfig? = null

    internal var mDialogStateCallback: IDialogStateCallback? = null

    private var mAppVersionChecker: AppVersionChecker? = null

    private var mLocalDialogDataChecker: LocalDialogDataChecker? = null

    internal var mListener: OnEzUpgradeListener? = null

    fun init(context: Context, appVersionInfo: AppVersionInfo, ezUpgradeConfig: EzUpgradeConfig) {
        if (isInitialized) {
            upgradeLog(TAG, "init---不需要重复初始化!!!")
            return
        }
        upgradeLog(TAG, "init---开始初始化")

        mContext = context
        // Preferences are set up before the checkers and the version check below, since the dialog
        // code reads them through SPUtil.getInstance().
        SPUtil.init(context, "upgrade_cfg")
        mDialogStateCallback = DialogStateCallback()

        mAppVersionInfo = appVersionInfo
        mEzUpgradeConfig = ezUpgradeConfig

        mAppVersionChecker = AppVersionChecker()
        mLocalDialogDataChecker = LocalDialogDataChecker()

        isInitialized = true

        upgradeLog(TAG, "init---初始化完毕")

        //初始化完成后进行一次版本检测
        mAppVersionChecker?.checkAppVersion()
    }


    /**
     * Returns null before init; otherwise returns the shared dialog-state callback, even when the
     * local check threw, because that exception is caught, logged and recorded.
     */
    fun checkUpgrade(listener: OnEzUpgradeListener): IDialogStateCallback? {
        if (!isInitialized) {
            upgradeLog(TAG, "checkUpgrade---还未初始化!!!")
            return null
        }

        // Replaces any listener passed by an earlier call.
        mListener = listener
        //开始记录使用情况
        val usageData = hashMapOf<String, Any>("session_id" to getSessionId(), "stage" to "check_upgrade", "is_initialized" to isInitialized)
        UpgradeUsageRecorder.record(usageData)
        try {
            mLocalDialogDataChecker?.checkLocalDialogData()
        } catch (e: Exception) {
            upgradeLog(TAG, "checkUpgrade---Exception = $e")
            UpgradeUsageRecorder.recordException(TAG, "checkUpgrade", e)
        }

        upgradeLog(TAG, "checkUpgrade---activity = null")

        return mDialogStateCallback
    }

    fun setToken(token: String) {
        if (!isInitialized) {
            upgradeLog(TAG, "setToken---还未初始化!!!")
            return
        }
        //开始记录使用情况
        val usageData = hashMapOf<String, Any>("session_id" to getSessionId(), "stage" to "set_token", "is_initialized" to isInitialized)
        UpgradeUsageRecorder.record(usageData)
        // An empty token is rejected and the previous token stays in place.
        if (!TextUtils.isEmpty(token)) {
            upgradeLog(TAG, "setToken---token length = ${token.length}")
            mToken = token
        } else {
            upgradeLog(TAG, "setToken---token为空！！！")
        }
    }

    /**
     * The three teardowns share one try, so an exception in an earlier step skips the later ones;
     * it is logged and recorded rather than thrown.
     */
    fun destroy() {
        upgradeLog(TAG, "destroy---isInitialized = $isInitialized")
        if (isInitialized) {
            try {
                UpgradeHttpClient.destroy()
                UpgradeTimer.stop()
                UpgradeDialogHandler.destroy()
            } catch (e: Exception) {
                upgradeLog(TAG, "destroy---Exception = $e")
                UpgradeUsageRecorder.recordException(TAG, "destroy", e)
            }
        }
    }
}
