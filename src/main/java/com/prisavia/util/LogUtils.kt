/*
 * Thin wrappers over android.util.Log. A null message is logged as an empty string rather than
 * passed through.
 */
package com.prisavia.util

import android.util.Log

/**
 * Log打印工具类
 */
object LogUtils {
    fun debug(TAG: String, logTxt: String?) {
        Log.d(TAG, logTxt ?: "")
    }

    fun info(TAG: String, logTxt: String?) {
        Log.i(TAG, logTxt ?: "")
    }

    fun warn(TAG: String, logTxt: String?) {
        Log.w(TAG, logTxt ?: "")
    }
}
