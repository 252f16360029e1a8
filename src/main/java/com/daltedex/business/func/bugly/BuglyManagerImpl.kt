package com.daltedex.business.func.bugly

import com.daltedex.business.bbase
import com.daltedex.business.func.umeng.BuglyManager
import com.tencent.bugly.Bugly
import com.tencent.bugly.BuglyStrategy
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.crashreport.CrashReport

class BuglyManagerImpl private constructor(): BuglyManager() {

    companion object {
        @Volatile
        private var sInstance: BuglyManagerImpl? = null

        @JvmStatic
        fun registerInstance() {
            val instance = sInstance ?: synchronized(this) {
                sInstance ?: BuglyManagerImpl().also {
                    sInstance = it
                }
            }
            bbase.Ext.setBuglyManager(instance)
        }
    }

    override fun init() {
        bbase.account().bugly?.also { account ->
            account.appId?.also { appId ->
                CrashReport.setIsDevelopmentDevice(bbase.app(), bbase.isDebug())
                CrashReport.setAppChannel(bbase.app(), bbase.getChannelCode())
                setUpgradeConfig()
                Bugly.init(bbase.app(), appId, bbase.isDebug(), object : BuglyStrategy() {
                    override fun getAppChannel(): String {
                        return bbase.getChannelCode()
                    }
                })
            }
        }
    }

    override fun doTest() {
    }

    override fun destroy() {
    }

    private fun setUpgradeConfig() {
        bbase.upgrade().upgradeConfig?.also {
            Beta.autoInit = it.isAutoInit
            Beta.autoCheckUpgrade = it.isAutoCheckUpgrade
            Beta.upgradeCheckPeriod = it.upgradeCheckPeriod
            Beta.initDelay = it.initDelay
            Beta.largeIconId = it.largeIconId
            Beta.smallIconId = it.smallIconId
            Beta.defaultBannerId = it.defaultBannerId
            Beta.storageDir = it.storageDir
            Beta.showInterruptedStrategy = it.isShowInterruptedStrategy
            Beta.canShowUpgradeActs = it.canShowUpgradeActivities
            Beta.upgradeDialogLayoutId = it.upgradeDialogLayoutId
            Beta.tipsDialogLayoutId = it.tipsDialogLayoutId
            Beta.enableNotification = it.isEnableNotification
            Beta.autoDownloadOnWifi = it.isAutoDownloadOnWifi
            Beta.canShowApkInfo = it.isCanShowApkInfo
            Beta.upgradeDialogLifecycleListener = it.upgradeDialogLifecycleListener
        }
    }


}
