package com.daltedex.business.func.noah.eden

import android.os.Environment
import android.text.TextUtils
import com.daltedex.business.bbase
import com.daltedex.business.utils.SharePreUtils
import com.daltedex.business.utils.Utils
import com.daltedex.eden.ActivateType
import com.game.matrix_crazygame.StringDecoder
import com.eldedor.android.resource.ui.core.TextCodec
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import org.json.JSONArray
import org.json.JSONObject

internal object ReinstallRecorder {
    private val MARK_FILE_NAME = StringDecoder.decode(
        ""
    )
    private val KEY_TYPE = StringDecoder.decode("")
    private val KEY_VERSION = StringDecoder.decode("")
    private val KEY_CHANNEL = StringDecoder.decode("")

    fun onWriteExternalStoragePermissionGranted() {
        onActivateSuccess(getLastActivateType())
    }

    fun onActivateSuccess(type: String?) {
        if (type == null) return
        setLastActivateType(type)
        if (!canWriteExternalStorage()) return
        val tryMark = {
            val currentVersion = Utils.getVersionCode(bbase.app()).toString()
            appendActivateInfoToSdcardMarkFile(type, currentVersion, bbase.getChannelCode())
            writeSpMark()
        }
        if (type != ActivateType.NEW.name) {
            bbase.log(StringDecoder.decode(""))
            tryMark()
        } else {
            // 确保新用户每个版本仅走一次逻辑
            if (isRecordInCurrentVersion()) {
                bbase.log(StringDecoder.decode(""))
                return
            }
            // 走到这儿说明是新用户并且当前版本没有记录过，给当前版本设置一个标记
            SharePreUtils.getInstance().putInt(
                StringDecoder.decode(""), Utils.getVersionCode(bbase.app())
            )

            if (!isSpMarkExist() && isSdcardMarkFileExist()) {
                val markArray = this.readSdcardMarkFile()
                if (markArray != null) {
                    val currentVersion =
                        Utils.getVersionCode(bbase.app()).toString()
                    val savedChannelValues = ArrayList<String>()
                    val savedVersionValues = ArrayList<String>()
                    for (i in 0 until markArray.length()) {
                        val markItem = markArray.optJSONObject(i) ?: continue
                        markItem.optString(KEY_CHANNEL, null)?.also {
                            savedChannelValues.add(it)
                        }
                        markItem.optString(KEY_VERSION, null)?.also {
                            savedVersionValues.add(it)
                        }
                    }
                    val isChannelChanged = !savedChannelValues.contains(bbase.getChannelCode())
                    val isVersionChanged = !savedVersionValues.contains(currentVersion)
                    val fireParams = mutableMapOf<String, Any>(
                        StringDecoder.decode("") to isChannelChanged,
                        StringDecoder.decode("") to isVersionChanged,
                        StringDecoder.decode("") to Utils.getVersionCode(bbase.app()).toString(),
                        StringDecoder.decode("") to bbase.getChannelCode(),
                        StringDecoder.decode("") to savedVersionValues.joinToString(
                            StringDecoder.decode("")
                        ),
                        StringDecoder.decode("") to savedChannelValues.joinToString(
                            StringDecoder.decode("")
                        ),
                    )
                    addProxyInfo(fireParams)
                    val keyFireFunction =
                        when {
                            !isChannelChanged && !isVersionChanged -> {
                                bbase.log(StringDecoder.decode(""))
                                StringDecoder.decode("")
                            }
                            isApkUpdate() -> {
                                bbase.log(StringDecoder.decode(""))
                                StringDecoder.decode("")
                            }
                            else -> {
                                bbase.log(StringDecoder.decode(""))
                                StringDecoder.decode("")
                            }
                        }
                    bbase.usage().apply {
                        recordNoFireBase(keyFireFunction, fireParams)
                    }
                }
            } else {
                bbase.usage().recordNoFireBase(
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
                bbase.log(StringDecoder.decode(""))
            }
            tryMark()
        }
    }

    private fun isRecordInCurrentVersion(): Boolean {
        return SharePreUtils.getInstance()
            .getInt(StringDecoder.decode(""), -1) == Utils.getVersionCode(bbase.app())
    }

    private fun addProxyInfo(params: MutableMap<String, Any>) {
        val (proxyHost, proxyPort) = kotlin.runCatching {
            System.getProperty(StringDecoder.decode("")) to
                System.getProperty(StringDecoder.decode(""))
        }.map {
            val host = (if (TextUtils.isEmpty(it.first)) "" else it.first!!)
            val port = if (TextUtils.isEmpty(it.second)) "" else it.second!!
            host to port
        }.getOrDefault("" to "")
        val keyProxyHost = StringDecoder.decode("")
        val keyProxyPort = StringDecoder.decode("")
        params[keyProxyHost] = proxyHost
        params[keyProxyPort] = proxyPort
    }

    private fun isApkUpdate() = Utils.isUpgradeUser(bbase.app())

    private fun isSpMarkExist(): Boolean {
        return SharePreUtils.getInstance()
            .getBoolean(StringDecoder.decode(""), false)
    }

    internal fun writeSpMark(): SharePreUtils {
        return SharePreUtils.getInstance().putBoolean(
            StringDecoder.decode(""), true
        )
    }

    // 用于权限请求的回调中，获取最近一次记录的value
    private fun getLastActivateType(): String? {
        return SharePreUtils.getInstance().getString(
            StringDecoder.decode(""), null
        )
    }

    // 在激活成功的时候，记录当前激活的value
    private fun setLastActivateType(value: String) {
        SharePreUtils.getInstance().putString(
            StringDecoder.decode(""), value
        )
    }

    private fun isSdcardMarkFileExist(): Boolean {
        val currentMarkDir = File(
            Environment.getExternalStorageDirectory(), ".${bbase.app().packageName}"
        )
        val markFile = File(currentMarkDir, MARK_FILE_NAME)
        return markFile.exists()
    }

    private fun readSdcardMarkFile(): JSONArray? {
        val currentMarkDir = File(
            Environment.getExternalStorageDirectory(), ".${bbase.app().packageName}"
        )
        val markFile = File(currentMarkDir, MARK_FILE_NAME)
        return kotlin.runCatching {
            if (!markFile.exists()) {
                throw IllegalStateException(
                    StringDecoder.decode("")
                )
            }
            FileReader(markFile).use { reader ->
                JSONArray(TextCodec.decode(reader.readText()))
            }
        }.onFailure {
            bbase.loge(
                StringDecoder.decode("")
            )
            it.printStackTrace()
        }.getOrNull()
    }

    fun canWriteExternalStorage(): Boolean {
        val app = bbase.app()
        return app.checkPermission(
            StringDecoder.decode(""),
            android.os.Process.myPid(),
            android.os.Process.myUid()
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    internal fun appendActivateInfoToSdcardMarkFile(
        activateType: String,
        appVersion: String,
        channelValue: String
    ) {
        if (!canWriteExternalStorage()) {
            bbase.loge(
                StringDecoder.decode("")
            )
            return
        }
        kotlin.runCatching {
            val currentMarkDir = File(
                Environment.getExternalStorageDirectory(), ".${bbase.app().packageName}"
            )
            if (!currentMarkDir.exists()) {
                currentMarkDir.mkdir()
            }
            if (!currentMarkDir.exists()) {
                return@runCatching
            }
            val markFile = File(currentMarkDir, MARK_FILE_NAME)
            val contentArray = if (markFile.exists()) {
                this.readSdcardMarkFile() ?: JSONArray()
            } else {
                markFile.createNewFile()
                JSONArray()
            }
            if (!markFile.exists()) return@runCatching
            val contentItem = JSONObject().apply {
                put(KEY_TYPE, activateType)
                put(KEY_VERSION, appVersion)
                put(KEY_CHANNEL, channelValue)
            }
            contentArray.put(contentItem)
            FileWriter(markFile).use { writer ->
                contentArray.toString()?.let { content ->
                    writer.append(TextCodec.base64(content))
                    writer.flush()
                }
            }
        }.onSuccess {
            bbase.loge(
                StringDecoder.decode("")
            )
        }.onFailure {
            bbase.loge(
                StringDecoder.decode("")
            )
            it.printStackTrace()
        }
    }
}
