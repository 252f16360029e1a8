package com.daltedex.ezdist

import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.cleanVersionInfo
import com.daltedex.ezdist.util.getSessionId
import com.daltedex.ezdist.util.upgradeLog

/**
 * At start-up, after an upgrade dialog was shown, records how it ended: installed the offered
 * version, installed some other version, or still on the old one; then forgets the versions.
 */
class AppVersionChecker {

    fun checkAppVersion() {
        val target = SPUtil.getInstance().getInt("KEY_LAST_TARGET_APP_VERSION")
        // Without a positive target there is no upgrade to judge, so nothing is recorded or
        // cleaned up.
        if (target <= 0) {
            return
        }
        val last = SPUtil.getInstance().getInt("KEY_LAST_APP_VERSION")
        val current = EzUpgradeClient.mAppVersionInfo?.appVersionCode ?: 0
        // Example with last 100 and target 105: running 105 is success, 103 or 0 (no version info)
        // counts as another version, and 100 is failed.
        val stage = when {
            current == target -> UpgradeUsageRecorder.STAGE_INSTALL_SUCCESS
            current != last -> UpgradeUsageRecorder.STAGE_INSTALL_SUCCESS_BY_HIJACKER
            else -> UpgradeUsageRecorder.STAGE_INSTALL_FAILED
        }
        upgradeLog("AppVersionChecker", "checkAppVersion---$last -> $current, target $target: $stage")
        UpgradeUsageRecorder.record(hashMapOf<String, Any>("session_id" to getSessionId(), "stage" to stage,
                "last_app_version" to last, "target_app_version" to target,
                "dialog_type" to SPUtil.getInstance().getInt("KEY_LAST_DIALOG_TYPE", -1)))
        cleanVersionInfo()
    }
}
