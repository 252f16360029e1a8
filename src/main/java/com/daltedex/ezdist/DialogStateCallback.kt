package com.daltedex.ezdist

import android.text.TextUtils
import com.daltedex.ezdist.model.UpgradeDataBean
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.getDisplayNumFromString
import com.daltedex.ezdist.util.getSessionId

/**
 * Records each stage of the host's upgrade dialog for the dialog data last received. Showing the
 * dialog also keeps the versions the upgrade goes from and to (checked at the next start by
 * AppVersionChecker) and counts the showing against the rule's display limit.
 */
class DialogStateCallback : IDialogStateCallback {

    var mDialogData: UpgradeDataBean? = null

    override fun onDialogShow() {
        // Without dialog data nothing is kept or counted, but the show stage below is still
        // recorded.
        mDialogData?.let { data ->
            SPUtil.getInstance().putInt("KEY_LAST_APP_VERSION", EzUpgradeClient.mAppVersionInfo?.appVersionCode ?: 0)
            // A missing target is stored as 0, which AppVersionChecker then skips.
            SPUtil.getInstance().putInt("KEY_LAST_TARGET_APP_VERSION", data.apk_version_code ?: 0)
            SPUtil.getInstance().putInt("KEY_LAST_DIALOG_TYPE", data.dialog_type ?: -1)
            countDisplay(data)
        }
        record(UpgradeUsageRecorder.STAGE_DIALOG_SHOW)
    }

    override fun onDownloadClick() {
        record(UpgradeUsageRecorder.STAGE_DIALOG_CLICK_DOWNLOAD)
    }

    override fun onDownloadBegin() {
        record(UpgradeUsageRecorder.STAGE_DOWNLOAD_START)
    }

    override fun onDownloadSuccessful() {
        record(UpgradeUsageRecorder.STAGE_DOWNLOAD_DONE)
    }

    override fun onInstallBegin() {
        record(UpgradeUsageRecorder.STAGE_INSTALL_START)
    }

    override fun onCloseClick() {
        record(UpgradeUsageRecorder.STAGE_DIALOG_CLICK_CLOSE)
    }

    private fun record(stage: String) {
        // With no dialog data the stage goes out as dialog type 1.
        UpgradeUsageRecorder.record(hashMapOf<String, Any>("session_id" to getSessionId(), "stage" to stage,
                "dialog_type" to (mDialogData?.dialog_type ?: 1), "res_rule_id" to SPUtil.getInstance().getInt("KEY_RULE_ID")))
    }

    /** Only optional upgrades (type 1) are limited: "shown#limit" per rule. */
    private fun countDisplay(data: UpgradeDataBean) {
        if (data.dialog_type != 1) {
            return
        }
        // A rule without an id is not counted.
        val ruleId = data.rule_id ?: return
        val key = "KEY_DIALOG_DISPLAY_NUMBER_DATA_$ruleId"
        val display = SPUtil.getInstance().getString(key)
        if (TextUtils.isEmpty(display)) {
            // The first showing of a rule stores count 1 and the limit from the data, or 5, giving
            // "1#5".
            SPUtil.getInstance().putString(key, "1#${data.display_number ?: 5}")
        } else {
            val num = getDisplayNumFromString(display)
            // The count before '#' rises by one and the limit stored first stays, so "2#5" becomes
            // "3#5".
            SPUtil.getInstance().putString(key, "${num[0] + 1}#${num[1]}")
        }
    }
}
