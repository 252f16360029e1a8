/*
 * Sends the upgrade check request with OkHttp, records usage events for the begin, success and
 * failure stages, and stores the next-request frequency and last-request time in preferences.
 * OkHttp runs the response callback off the main thread, so showing a dialog and starting
 * UpgradeTimer are posted to a Handler on the context's main looper. requestUpgrade creates that
 * Handler on first use and destroy clears it. Error paths store a frequency of 8 and call the
 * listener's no-argument showDialog, while a payload within its display limit goes to
 * UpgradeDialogHandler.setDialogData.
 */
package com.daltedex.ezdist

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.daltedex.dialer.base.baseutil.net.ServerAddress
import com.daltedex.ezdist.model.UpgradeDataBean
import com.daltedex.ezdist.model.UpgradeRequestBean
import com.daltedex.ezdist.model.UpgradeResponseDataBean
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.cleanNativeDialogData
import com.daltedex.ezdist.util.enableShowDialogForLimit
import com.daltedex.ezdist.util.getSessionId
import com.daltedex.ezdist.util.gson
import com.daltedex.ezdist.util.upgradeLog
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

object UpgradeHttpClient {
    private val TAG: String = "UpgradeHttpClient"
    /**
     * Message codes that MyMainHandler switches on.
     */
    private val WHAT_SHOW_DIALOG = 0
    private val WHAT_TIMING = 1
    // 标记媒体类型
    private val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")
    /**
     * One shared client for all requests: 20-second connect and read timeouts, retry on connection
     * failure, and the ServerAddress interceptor on every call.
     */
    private val mClient = OkHttpClient.Builder()
        .connectTimeout(20000L, TimeUnit.MILLISECONDS)
        .readTimeout(20000L, TimeUnit.MILLISECONDS)
        .retryOnConnectionFailure(true)
        .addInterceptor(ServerAddress.interceptor())
        .build()
    private var mMainHandler: MyMainHandler? = null
    private var mToken: String? = null

    /**
     * 请求更新接口
     */
    @JvmName("requestUpgrade")
    internal fun requestUpgrade(token: String) {
        // Without a context nothing is requested, no event is recorded and the timer is not
        // restarted.
        val context = EzUpgradeClient.mContext ?: return
        mToken = token
        cleanNativeDialogData()
        // The handler is reused across requests; after destroy sets it to null, the next request
        // builds a new one.
        if (mMainHandler == null) {
            mMainHandler = MyMainHandler(context.mainLooper)
        }

        val hashMap = HashMap<String, Any>()
        hashMap["session_id"] = getSessionId(true)
        hashMap["stage"] = "request_begin"
        // Reports the frequency stored by the previous response, or whatever SPUtil returns when
        // none was saved.
        hashMap["last_frequency"] = SPUtil.getInstance().getInt("KEY_FREQUENCY")
        UpgradeUsageRecorder.record(hashMap)

        // Start time for time_consuming; a response arriving 350 ms later is recorded as 350.
        val nowTime = System.currentTimeMillis()
        upgradeLog(TAG, "requestUpgrade---开始请求接口")
        mClient.newCall(getUpgradeRequest(context)).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val side = System.currentTimeMillis() - nowTime
                val hashMap = HashMap<String, Any>()
                hashMap["session_id"] = getSessionId()
                hashMap["stage"] = "request_failed"
                hashMap["time_consuming"] = side
                hashMap["error_msg"] = e.toString()
                UpgradeUsageRecorder.record(hashMap)

                upgradeLog(TAG, "requestUpgrade---接口返回失败，Exception: $e")
                e.printStackTrace()

                // Network failure saves the timestamp and the fallback frequency before
                // startTiming posts the timer message.
                SPUtil.getInstance().putLong("KEY_LAST_REQUEST_TIME", System.currentTimeMillis())
                SPUtil.getInstance().putInt("KEY_FREQUENCY", 8)
                startTiming()
                EzUpgradeClient.mListener?.showDialog()
            }

            override fun onResponse(call: Call, response: Response) {
                val code = response.code()
                val side = System.currentTimeMillis() - nowTime
                if (code == 200) {
                    // A missing body becomes an empty string; any exception from parsing or
                    // handling the result lands in the catch below.
                    val responseStr = response.body()?.string() ?: ""
                    upgradeLog(TAG, "requestUpgrade---接口返回成功，response: $responseStr")
                    try {
                        val responseData = gson().fromJson(responseStr, UpgradeResponseDataBean::class.java)
                        // Recorded before the result code is checked, so non-zero codes also
                        // produce a request_success event.
                        recordSuccess(side, responseData)

                        if (responseData.code != 0) {
                            //	接口返回错误码，兜底后续时间、展示弹窗
                            SPUtil.getInstance().putInt("KEY_FREQUENCY", 8)
                            EzUpgradeClient.mListener?.showDialog()
                        } else {
                            responseData.upgrade_info?.let { upgradeDataBean ->
                                if (upgradeDataBean.frequency == null) {
                                    SPUtil.getInstance().putInt("KEY_FREQUENCY", 8)
                                } else {
                                    SPUtil.getInstance().putInt("KEY_FREQUENCY", upgradeDataBean.frequency ?: 0)
                                }

                                // 没有弹窗数据时兜底展示
                                upgradeDataBean.data?.let { dataBean ->
                                    val displayEnable = enableShowDialogForLimit(dataBean.rule_id ?: -1, dataBean.dialog_type ?: 1)
                                    if (displayEnable) {
                                        upgradeLog(TAG, "requestUpgrade---规则 = ${dataBean.rule_id} 没有达到展示次数的上限，可以展示弹窗")
                                        // Posted to the main looper because this callback runs on
                                        // an OkHttp thread and setDialogData calls the listener.
                                        mMainHandler?.obtainMessage()?.let { message ->
                                            message.what = WHAT_SHOW_DIALOG
                                            message.obj = dataBean
                                            mMainHandler?.sendMessage(message)
                                        }
                                    } else {
                                        upgradeLog(TAG, "requestUpgrade---规则 = ${dataBean.rule_id} 已经达到展示次数的上限，不展示弹窗")
                                        EzUpgradeClient.mListener?.showDialog()
                                    }
                                } ?: EzUpgradeClient.mListener?.showDialog()
                            }
                        }
                    } catch (e: Exception) {
                        // A parse or handling failure is reported with the same event shape as a
                        // network failure, plus a separate exception record.
                        val hashMap = HashMap<String, Any>()
                        hashMap["session_id"] = getSessionId()
                        hashMap["stage"] = "request_failed"
                        hashMap["time_consuming"] = side
                        hashMap["error_msg"] = e.toString()
                        UpgradeUsageRecorder.record(hashMap)

                        upgradeLog(TAG, "requestUpgrade---接口返回数据解析异常，response: $e")
                        e.printStackTrace()
                        SPUtil.getInstance().putInt("KEY_FREQUENCY", 8)

                        UpgradeUsageRecorder.recordException(TAG, "requestUpgrade-onResponse", e)

                        EzUpgradeClient.mListener?.showDialog()
                    }
                } else {
                    // 接口返回失败
                    upgradeLog(TAG, "requestUpgrade---接口返回失败，response: $code")
                    // Non-200 responses keep the message and HTTP code in the event, which
                    // onFailure cannot provide.
                    SPUtil.getInstance().putInt("KEY_FREQUENCY", 8)

                    val hashMap = HashMap<String, Any>()
                    hashMap["session_id"] = getSessionId()
                    hashMap["stage"] = "request_failed"
                    hashMap["time_consuming"] = side
                    hashMap["error_msg"] = response.message()
                    hashMap["error_code"] = code
                    UpgradeUsageRecorder.record(hashMap)

                    EzUpgradeClient.mListener?.showDialog()
                }
                // 刷新存储的时间戳
                SPUtil.getInstance().putLong("KEY_LAST_REQUEST_TIME", System.currentTimeMillis())
                startTiming()
            }
        })
    }

    /**
     * Runs UpgradeTimer.start on the main looper; if the handler was never created or was
     * destroyed, nothing is posted.
     */
    internal fun startTiming() {
        mMainHandler?.obtainMessage()?.let { message ->
            message.what = WHAT_TIMING
            mMainHandler?.sendMessage(message)
        }
    }

    /**
     * 拼装请求 Request
     */
    private fun getUpgradeRequest(context: Context): Request {
        // Token and app version code become empty strings when missing; two other fields are
        // always empty and the last one is a fixed string.
        val bean = UpgradeRequestBean(EzUpgradeClient.mToken ?: "", "",
            EzUpgradeClient.mAppVersionInfo?.appVersionCode?.toString() ?: "", "",
            "1.3.1.3-gamecenter-01")
        // Body is the bean serialized to JSON with the UTF-8 JSON media type.
        val requestBody = RequestBody.create(JSON, gson().toJson(bean))

        return Request.Builder().url("https://api.example/lamech/upgrade/v1").post(requestBody).build()
    }

    /**
     * Flattens the response into a success event, defaulting missing numbers to -1 or 0 and
     * missing text to an empty string, then stores the rule id (or -1) under KEY_RULE_ID.
     */
    private fun recordSuccess(side: Long, bean: UpgradeResponseDataBean) {
        val hashMap = HashMap<String, Any>()
        hashMap["session_id"] = getSessionId()
        hashMap["stage"] = "request_success"
        hashMap["time_consuming"] = side
        hashMap["result_code"] = bean.code ?: -1
        val upgradeInfo = bean.upgrade_info
        hashMap["res_frequency"] = upgradeInfo?.frequency ?: 0
        hashMap["res_ts"] = upgradeInfo?.ts ?: 0
        hashMap["res_rule_id"] = upgradeInfo?.data?.rule_id ?: -1
        hashMap["res_app_name"] = upgradeInfo?.data?.app_name ?: ""
        hashMap["res_apk_url"] = upgradeInfo?.data?.apk_download_url ?: ""
        hashMap["res_app_v_code"] = upgradeInfo?.data?.apk_version_code ?: 0
        hashMap["res_app_v_name"] = upgradeInfo?.data?.apk_version_name ?: ""
        hashMap["res_display_number"] = upgradeInfo?.data?.display_number ?: -1
        hashMap["res_dialog_type"] = upgradeInfo?.data?.dialog_type ?: -1
        hashMap["is_num_limited"] = !enableShowDialogForLimit(upgradeInfo?.data?.rule_id ?: -1, upgradeInfo?.data?.dialog_type ?: 1)
        hashMap["res_upgrade_content"] = upgradeInfo?.data?.upgrade_content ?: ""
        hashMap["res_rule_id"] = upgradeInfo?.data?.rule_id ?: -1
        UpgradeUsageRecorder.record(hashMap)

        SPUtil.getInstance().putInt("KEY_RULE_ID", bean.upgrade_info?.data?.rule_id ?: -1)
    }

    /**
     * Drops pending show and timer messages; posts from a request still in flight then find no
     * handler, so neither message is delivered.
     */
    internal fun destroy() {
        mMainHandler?.removeCallbacksAndMessages(null)
        mMainHandler = null
    }

    internal class MyMainHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            msg ?: return
            when(msg.what) {
                WHAT_SHOW_DIALOG -> {
                    // The type check guards the cast; any other obj is ignored.
                    if (msg.obj != null && msg.obj is UpgradeDataBean) {
                        val dialogData = msg.obj as UpgradeDataBean
                        UpgradeDialogHandler.setDialogData(dialogData)
                    }
                }
                WHAT_TIMING -> {
                    // WHAT_TIMING carries no payload and only starts the timer.
                    UpgradeTimer.start()
                }
            }
        }
    }
}
