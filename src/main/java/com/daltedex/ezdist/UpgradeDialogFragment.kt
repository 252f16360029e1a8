/*
 * Shows the upgrade prompt as a non-cancelable dialog built from the UpgradeDataBean that
 * newInstance puts in the arguments. When the view is created it counts the display, stores the
 * last shown versions and dialog type in preferences, records a usage event and wires the buttons.
 * Type 1 is the optional prompt with a close button. Any other type hides close, and after a
 * download click it locks the button in a downloading state instead of dismissing. The download
 * itself is started in UpgradeService with the APK URL.
 */
package com.daltedex.ezdist

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.daltedex.ezdist.model.UpgradeDataBean
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.getDisplayNumFromString
import com.daltedex.ezdist.util.getSessionId
import com.daltedex.ezdist.util.isNetworkConnected
import com.daltedex.ezdist.util.upgradeLog

class UpgradeDialogFragment : DialogFragment() {

    companion object {

        const val TAG = "UpgradeDialogFragment"

        /**
         * The data travels as a Parcelable argument so it survives fragment re-creation;
         * onViewCreated reads it back under the same key.
         */
        fun newInstance(dialogData: UpgradeDataBean): UpgradeDialogFragment {
            val fragment = UpgradeDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_bundle_dialog_data", dialogData)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window features must be requested before the dialog content is set, so this is done in
        // onCreateView; the transparent background lets the layout's own shape show.
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return inflater?.inflate(R.layout.layout_dialog, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps cannot dismiss the dialog; only the close icon or a
        // download click on type 1 does.
        this.setCancelable(false)
        try {
            // Without this argument nothing is counted or recorded, and the inflated view gets no
            // click handlers.
            arguments?.getParcelable<UpgradeDataBean>("key_bundle_dialog_data")?.let { dialogData ->
                saveDisplayNumber(dialogData)
                //记录下最后一次展示的版本相关数据
                SPUtil.getInstance().putInt("KEY_LAST_APP_VERSION", EzUpgradeClient.mAppVersionInfo?.appVersionCode ?: 0)
                SPUtil.getInstance().putInt("KEY_LAST_TARGET_APP_VERSION", dialogData.apk_version_code ?: 0)
                SPUtil.getInstance().putInt("KEY_LAST_DIALOG_TYPE", dialogData.dialog_type ?: -1)
                //开始记录使用情况
                val usageData = hashMapOf<String, Any>("session_id" to getSessionId(), "stage" to "dialog_show", "dialog_type" to (dialogData.dialog_type
                        ?: 1), "res_rule_id" to SPUtil.getInstance().getInt("KEY_RULE_ID"))
                // The usage entry's dialog_type falls back to 1 when absent, while preferences
                // above store -1; the rule ID comes from KEY_RULE_ID.
                UpgradeUsageRecorder.record(usageData)
                view?.apply {
                    // A view missing from the layout throws here; the outer catch logs and records
                    // it, leaving the dialog without handlers.
                    val img_close = findViewById<ImageView>(R.id.img_close)!!
                    val tv_content = findViewById<TextView>(R.id.tv_content)!!
                    val but_upgrade = findViewById<Button>(R.id.but_upgrade)!!
                    if (dialogData.dialog_type != 1) {//强制更新则不显示关闭按钮
                        img_close.visibility = View.GONE
                    } else {
                        img_close.visibility = View.VISIBLE
                    }
                    tv_content.text = if (!TextUtils.isEmpty(dialogData.upgrade_content)) dialogData.upgrade_content else
                        getString(R.string.default_change_log)
                    but_upgrade.setOnClickListener {
                        // Offline, only a toast is shown and the dialog stays open, so the user
                        // can tap again.
                        if (!isNetworkConnected(this@UpgradeDialogFragment.context)) {
                            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show()
                        } else {
                            //开始记录使用情况
                            val usageData = hashMapOf<String, Any>("session_id" to getSessionId(), "stage" to "click_download", "res_rule_id" to SPUtil.getInstance().getInt("KEY_RULE_ID"))
                            UpgradeUsageRecorder.record(usageData)
                            startDownload(dialogData.apk_download_url ?: "")
                            Toast.makeText(activity, R.string.download_begin, Toast.LENGTH_SHORT).show()
                            // A forced dialog stays open with a disabled button and no close icon,
                            // so the user cannot leave it; the optional one closes.
                            if (dialogData.dialog_type != 1) {//强制更新则将按钮置为下载中且不可点击
                                but_upgrade.text = getString(R.string.downloading_text)
                                but_upgrade.isEnabled = false
                                but_upgrade.background = ContextCompat.getDrawable(activity, R.drawable.bg_button_upgrade_disable)
                                but_upgrade.setTextColor(ContextCompat.getColor(activity, R.color.color_999))
                            } else {
                                dismiss()
                            }
                        }
                    }
                    // Close is visible only for type 1, so this path runs only for the optional
                    // prompt.
                    img_close.setOnClickListener {
                        //开始记录使用情况
                        val usageData = hashMapOf<String, Any>("session_id" to getSessionId(), "stage" to "click_close", "res_rule_id" to SPUtil.getInstance().getInt("KEY_RULE_ID"))
                        UpgradeUsageRecorder.record(usageData)
                        dismiss()
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while reading the data or wiring views is logged and recorded instead of
            // propagating.
            upgradeLog(tag, e.toString())
            UpgradeUsageRecorder.recordException(TAG, "onViewCreated", e)
        }
    }

    fun startDownload(url: String) {
        val intent = Intent(activity, UpgradeService::class.java)
        intent.putExtra("task", 0)
        intent.putExtra("url", url)
        activity.startService(intent)
    }

    /**
     * Counts displays only for type 1 with a rule ID, each rule under its own key. The first
     * display stores 1#display_number (5 when unset). Later ones increment the count, e.g. 2#5
     * becomes 3#5. Once the count reaches the max, e.g. 5#5, the entry is left unchanged and false
     * is returned. Every other case returns true.
     */
    private fun saveDisplayNumber(dataModel: UpgradeDataBean): Boolean {
        if (dataModel.dialog_type == 1) {//只有引导更新才记录展示次数
            dataModel.rule_id?.let {
                val key = "KEY_DIALOG_DISPLAY_NUMBER_DATA_${it}"
                val displayNumTag = dataModel.display_number ?: 5
                //1#3("#"符号前表示当前的展示次数，"#"符号后表示最大的展示数量)
                val display = SPUtil.getInstance().getString(key)
                if (!TextUtils.isEmpty(display)) {
                    val num = getDisplayNumFromString(display)
                    if (num[0] >= num[1]) {
                        return false
                    }
                    SPUtil.getInstance().putString(key, "${num[0] + 1}#${num[1]}")
                    return true
                } else {
                    SPUtil.getInstance().putString(key, "1#${displayNumTag}")
                    return true
                }
            }
        }
        return true
    }
}
