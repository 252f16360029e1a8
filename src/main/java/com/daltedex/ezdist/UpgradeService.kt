/*
 * Downloads an APK with the system DownloadManager and then opens the package installer for it,
 * recording each stage through UpgradeUsageRecorder. Each start Intent carries a task code. The
 * download task first deletes any earlier file of the same name, then enqueues the download into
 * the app's external Downloads directory and registers a completion receiver. That receiver looks
 * up the stored task id and starts installation when the download succeeded, while the install
 * task opens the installer straight away if the file exists. The file name, the manager and the
 * task id are shared by these steps, and onCreate sets the name before any task runs.
 */
package com.daltedex.ezdist

import android.app.DownloadManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.support.v4.content.FileProvider
import android.text.TextUtils
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.getSessionId
import com.daltedex.ezdist.util.upgradeLog
import java.io.File

class UpgradeService : Service() {

    /**
     * Placeholder only; onCreate replaces it before any task reads it.
     */
    private var mAppName = "abcd.apk"

    private var mDownloadManager: DownloadManager? = null

    /**
     * Built in onCreate, registered by the first download, and unregistered in onDestroy only when
     * the flag below says it was registered, since unregistering a receiver that was never
     * registered throws.
     */
    private lateinit var mReceiver: BroadcastReceiver
    private var mReceiverRegistered = false
    /**
     * Id returned by enqueue; a later download overwrites it, so only the newest download is ever
     * checked.
     */
    private var mTaskId: Long = 0
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The broadcast is not matched to a download here; checkoutDownloadStatus filters
                // by mTaskId instead.
                checkoutDownloadStatus()
            }
        }
        // For example, appName "demo" gives "demo.apk", and missing version info gives "abcd.apk".
        mAppName = (EzUpgradeClient.mAppVersionInfo?.appName ?: "abcd") + ".apk"
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            // A missing task extra reads as 0, which equals TASK_START_DOWNLOAD, so such an intent
            // starts a download.
            when (intent.getIntExtra(KEY_TASK, 0)) {
                TASK_START_DOWNLOAD -> {
                    val apkUrl = intent.getStringExtra(KEY_URL)
                    // deleteApk returns false both when no file existed and when deletion failed;
                    // either way the download still proceeds.
                    val deleted = deleteApk()
                    if (deleted) {
                        upgradeLog(TAG, "onStartCommand---删除apk成功")
                    } else {
                        upgradeLog(TAG, "onStartCommand---删除apk失败")
                    }
                    // A null URL becomes empty, which download rejects with only a log line.
                    download(apkUrl ?: "")
                }
                TASK_START_INSTALL -> installApk()
            }
        }
        // If the process is killed, the system restarts the service with the last intent, which
        // repeats that task.
        return Service.START_REDELIVER_INTENT
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mReceiverRegistered) {
            unregisterReceiver(mReceiver)
        }
    }

    /**
     * Records the download-start stage before enqueueing; any exception is logged and reported,
     * with no retry.
     */
    private fun download(apkUrl: String) {
        if (TextUtils.isEmpty(apkUrl)) {
            upgradeLog(TAG, "download---apkUrl为空！！！")
            return
        }
        try {
            val map = HashMap<String, Any>()
            map["session_id"] = getSessionId()
            map["stage"] = UpgradeUsageRecorder.STAGE_DOWNLOAD_START
            map["res_rule_id"] = SPUtil.getInstance().getInt("KEY_RULE_ID")
            UpgradeUsageRecorder.record(map)
            upgradeLog(TAG, "download---开始下载")
            val request = DownloadManager.Request(Uri.parse(apkUrl))
            // The same directory and file name are used by installApk and deleteApk, so all three
            // refer to one file.
            request.setDestinationUri(Uri.fromFile(File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), mAppName)))
            mDownloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            mDownloadManager?.let { mTaskId = it.enqueue(request) }
            // Registering only once keeps repeated downloads from adding duplicate receivers.
            if (!mReceiverRegistered) {
                registerReceiver(mReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                mReceiverRegistered = true
            }
        } catch (e: Exception) {
            upgradeLog(TAG, "download---Exception：" + e)
            UpgradeUsageRecorder.recordException(TAG, "download", e)
        }
    }

    /**
     * 检测下载情况
     */
    private fun checkoutDownloadStatus() {
        // Queries the single row for mTaskId; it returns early when no download was enqueued in
        // this instance (manager still null).
        val query = DownloadManager.Query()
        query.setFilterById(mTaskId)
        val manager = mDownloadManager ?: return
        val cursor = manager.query(query)
        // An empty cursor and any status other than STATUS_SUCCESSFUL (running, paused, failed)
        // are ignored.
        if (cursor.moveToFirst()) {
            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))

            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                val map = HashMap<String, Any>()
                map["session_id"] = getSessionId()
                map["stage"] = UpgradeUsageRecorder.STAGE_DOWNLOAD_DONE
                map["res_rule_id"] = SPUtil.getInstance().getInt("KEY_RULE_ID")
                UpgradeUsageRecorder.record(map)
                upgradeLog(TAG, "checkoutDownloadStatus---下载成功")
                installApk()
            }
        }
    }

    /**
     * 安装apk
     */
    private fun installApk() {
        try {
            val apkFile = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), mAppName)
            // Without the file there is nothing to install, so the call returns without recording
            // anything.
            if (!apkFile.exists()) {
                return
            }
            val intent = Intent(Intent.ACTION_VIEW)
            val uri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "${packageName}.ezdistfileprovider", apkFile)
            } else {
                uri = Uri.parse("file://$apkFile")
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            // A Service is not an activity, so starting one from it requires a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Lets the installer open the content URI granted above.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivity(intent)
            // Install-start is recorded only after startActivity returns; whether the install
            // completes is not known here.
            val map = HashMap<String, Any>()
            map["session_id"] = getSessionId()
            map["stage"] = UpgradeUsageRecorder.STAGE_INSTALL_START
            map["res_rule_id"] = SPUtil.getInstance().getInt("KEY_RULE_ID")
            UpgradeUsageRecorder.record(map)
            upgradeLog(TAG, "installApk---打开安装界面")
        } catch (e: Exception) {
            upgradeLog(TAG, "installApk---Exception：" + e)
            UpgradeUsageRecorder.recordException(TAG, "installApk", e)
        }

    }

    /**
     * Returns the result of File.delete when the file exists, and false when it is absent or an
     * exception occurs.
     */
    private fun deleteApk(): Boolean {
        return try {
            upgradeLog(TAG, "deleteApk---删除apk")
            val apkFile = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), mAppName)
            if (apkFile.exists()) {
                apkFile.delete()
            } else {
                false
            }
        } catch (e: Exception) {
            upgradeLog(TAG, "deleteApk---Exception：" + e)
            UpgradeUsageRecorder.recordException(TAG, "deleteApk", e)
            false
        }
    }

    companion object {
        private const val TAG = "UpgradeService"
        /**
         * Task codes read from KEY_TASK; 0 doubles as the default for a missing extra.
         */
        const val TASK_START_DOWNLOAD = 0
        const val TASK_START_INSTALL = 1
        const val KEY_TASK = "task"
        const val KEY_URL = "url"
    }


}
