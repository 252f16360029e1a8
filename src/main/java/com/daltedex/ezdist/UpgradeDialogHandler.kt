/*
 * Takes a freshly fetched upgrade dialog payload, passes it to the client's dialog state callback
 * when that callback is a DialogStateCallback, and asks the client listener to show it. A payload
 * without a download URL falls back to the listener's no-argument showDialog and is never stored.
 */
package com.daltedex.ezdist

import android.text.TextUtils
import com.daltedex.ezdist.model.UpgradeDataBean
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.gson
import com.daltedex.ezdist.util.upgradeLog

object UpgradeDialogHandler {
    private val TAG = "UpgradeDialogHandler"
    private var mDialogData: UpgradeDataBean? = null

    /**
     * 获取到请求的新的数据，就当做首次获取，开始展示。
     */
    internal fun setDialogData(dialogData: UpgradeDataBean) {
        upgradeLog(TAG, "setDialogData---dialogData = " + gson().toJson(dialogData))
        mDialogData = dialogData
        EzUpgradeClient.mDialogStateCallback?.let {
            if (it is DialogStateCallback) {
                it.mDialogData = dialogData
            }
        }
        mDialogData?.let {
            showDialog(it)
        }
    }

    /**
     * 展示弹窗
     * @param bean      弹窗数据
     */
    private fun showDialog(bean: UpgradeDataBean) {
        if (TextUtils.isEmpty(bean.apk_download_url)) {
            upgradeLog(TAG, "apk_download_url为空！！！")
            EzUpgradeClient.mListener?.showDialog()

            return
        }

        EzUpgradeClient.mListener?.showDialog(bean)

        // Storing happens only after the listener was handed a payload that has a download URL.
        saveDialogData(bean)
    }

    /**
     * 弹窗类型为 2 时保存弹窗数据
     */
    private fun saveDialogData(bean: UpgradeDataBean) {
        // A missing dialog_type counts as 0, so only an explicit 2 is written to preferences; null
        // or 1 skip the write.
        val dialogType = bean.dialog_type ?: 0
        if (dialogType == 2) {
            SPUtil.getInstance().putString("KEY_RESPONSE_DIALOG_DATA", gson().toJson(bean))
        }
    }

    /**
     * 销毁
     */
    internal fun destroy() {
        upgradeLog(TAG, "destroy")
    }
}
