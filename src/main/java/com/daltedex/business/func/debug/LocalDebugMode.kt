package com.daltedex.business.func.debug

import android.content.Context
import android.os.Environment
import com.daltedex.business.utils.JsonTools
import java.io.File

/**
 * A tester's settings for the debug server, in a file the tester puts in the app's folder of the
 * shared storage; none without the file.
 */
object LocalDebugMode {
    private const val FILE_NAME = "bbase_debug_app_info.json"

    /**
     * Every parameter has a default, so Kotlin also gives the class a no-argument constructor.
     * Gson uses it, and fields missing from the JSON keep these defaults.
     */
    class DebugAppInfo(val enableDebugServer: Boolean = false, val debugServerAddress: String? = null)

    fun getDebugAppInfo(context: Context): DebugAppInfo? {
        /**
         * The file is <external storage>/<package name>/bbase_debug_app_info.json.
         */
        val file = File(File(Environment.getExternalStorageDirectory(), context.packageName), FILE_NAME)
        if (!file.isFile) return null
        /**
         * Unreadable text or malformed JSON gives null, the same as when there is no file.
         */
        return runCatching { JsonTools.fromJson(file.readText(), DebugAppInfo::class.java) }.getOrNull()
    }
}
