package com.eldedor.android.mediation.wrapper

import android.support.annotation.RestrictTo
import android.util.Log
import com.game.matrix_crazygame.StringDecoder

@RestrictTo(RestrictTo.Scope.LIBRARY)
object MLog {
    private val TAG = StringDecoder.decode("")
    internal var debug = false

    fun d(msg: String) {
        d(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        if (debug) {
            Log.d(tag, msg)
        }
    }

    fun i(msg: String) {
        i(TAG, msg)
    }

    fun i(tag: String, msg: String) {
        if (debug) {
            Log.i(tag, msg)
        }
    }

    fun e(msg: String) {
        e(TAG, msg)
    }

    fun e(tag: String, msg: String) {
        if (debug) {
            Log.e(tag, msg)
        }
    }
}
