package com.daltedex.ezdist

import android.text.TextUtils
import com.daltedex.ezdist.model.UpgradeDataBean
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.gson
import com.daltedex.ezdist.util.upgradeLog

/**
 * Decides what a check for an upgrade does: asks the upgrade server again once the request
 * interval (KEY_FREQUENCY hours) has passed and a token is known; else shows the forced upgrade
 * kept from the last answer; else tells the host there is nothing to show and waits for the timer.
 * Every path ends in a call to the host's listener.
 */
class LocalDialogDataChecker {

    fun checkLocalDialogData() {
        val frequency = SPUtil.getInstance().getInt("KEY_FREQUENCY", 8)
        val lastRequest = SPUtil.getInstance().getLong("KEY_LAST_REQUEST_TIME")
        val token = EzUpgradeClient.mToken
        // HOUR_2_MSEC is widened to Long before multiplying, so a large frequency cannot overflow
        // Int. With the default 8 the wait is 8 × HOUR_2_MSEC.
        if (System.currentTimeMillis() - lastRequest >= frequency * ConstantsKt.HOUR_2_MSEC.toLong()
                && !TextUtils.isEmpty(token)) {
            upgradeLog("LocalDialogDataChecker", "checkLocalDialogData---请求接口")
            // The !! cannot throw here, because the emptiness check above already ruled out null.
            UpgradeHttpClient.requestUpgrade(token!!)
            return
        }
        val saved = SPUtil.getInstance().getString("KEY_RESPONSE_DIALOG_DATA")
        if (!TextUtils.isEmpty(saved)) {
            upgradeLog("LocalDialogDataChecker", "checkLocalDialogData---展示本地强制更新弹窗")
            // A kept answer is shown without a new request, so the interval is not restarted.
            UpgradeDialogHandler.setDialogData(gson().fromJson(saved, UpgradeDataBean::class.java))
            return
        }
        // The listener is told even though there is no dialog data, so the host is never left
        // waiting.
        EzUpgradeClient.mListener?.showDialog()
        UpgradeHttpClient.startTiming()
    }
}
