/*
 * Keeps one process-wide wrapper around a single private SharedPreferences file that init opens.
 * The getters read from prefs, falling back to the caller's default or to false, "", 0, 0f, 0L or
 * null. The put methods write through one shared editor, apply each change at once, and return
 * this so calls can be chained. init must run before getInstance, because the instance is a
 * lateinit property. Calling init again swaps in a new instance.
 */
package com.daltedex.ezdist.util

import android.annotation.TargetApi
import android.content.Context
import android.content.SharedPreferences
import android.os.Build

/**
 * SharedPrederences卐持久化数据存储卍
 *
 */
class SPUtil private constructor(){
    companion object {
        private fun setInstance(util: SPUtil) {
            instance = util
        }
        @Synchronized
        fun getInstance(): SPUtil {
            return instance
        }

        /**
         * Only init assigns this, through setInstance. Reading it through getInstance before init
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: SPUtil

        /**
         * Builds a fresh SPUtil, opens the preferences file named prefsName in private mode, and
         * takes one editor from it. A second call replaces the instance, so references obtained
         * earlier keep the old prefs and editor.
         */
        fun init(context: Context, prefsName:String) {
            setInstance(SPUtil())
            getInstance().prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            getInstance().editor = getInstance().prefs.edit()
        }
    }

    lateinit var prefs: SharedPreferences
    /**
     * Every put method reuses this one editor. Each put calls apply(), so reads through prefs see
     * the new value at once while the disk write happens in the background.
     */
    lateinit var editor: SharedPreferences.Editor

    fun getAll():Map<String, Any?>{
        return prefs.all
    }
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }
    fun getBoolean(key: String): Boolean {
        return prefs.getBoolean(key, false)
    }

    fun getString(key: String, defaultVal: String): String {
        // prefs.getString has a nullable return type, so a null result falls back to defaultVal.
        return prefs.getString(key, defaultVal) ?: defaultVal
    }
    fun getString(key: String): String {
        return prefs.getString(key, "") ?: ""
    }
    fun getInt(key: String, defaultValue: Int): Int {
        return prefs.getInt(key, defaultValue)
    }
    fun getInt(key: String): Int {
        return prefs.getInt(key, 0)
    }
    fun getFloat(key: String, defaultValue: Float): Float {
        return prefs.getFloat(key, defaultValue)
    }
    fun getFloat(key: String): Float {
        return prefs.getFloat(key, 0f)
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return prefs.getLong(key, defaultValue)
    }
    fun getLong(key: String): Long {
        return prefs.getLong(key, 0L)
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    fun getStringSet(key: String, defaultVal: Set<String>): Set<String>? {
        return prefs.getStringSet(key, defaultVal)
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    fun getStringSet(key: String): Set<String>? {
        // Unlike the other single-argument getters, this returns null rather than an empty value
        // when the key is missing.
        return prefs.getStringSet(key, null)
    }
    fun putStringSet(key: String, value: Set<String>): SPUtil {
        editor.putStringSet(key, value).apply()
        return this
    }
    fun exists(key:String):Boolean{
        // Is true for a key that holds an empty string, such as the cleared values written by the
        // util functions.
        return prefs.contains(key)
    }
    fun putString(key: String, value: String): SPUtil {
        editor.putString(key, value).apply()
        return this
    }
    fun putInt(key: String, value: Int): SPUtil {
        editor.putInt(key, value).apply()
        return this
    }
    fun putFloat(key: String, value: Float): SPUtil {
        editor.putFloat(key, value).apply()
        return this
    }
    fun putLong(key: String, value: Long): SPUtil {
        editor.putLong(key, value).apply()
        return this
    }

    fun putBoolean(key: String, value: Boolean): SPUtil {
        editor.putBoolean(key, value).apply()
        return this
    }
}
