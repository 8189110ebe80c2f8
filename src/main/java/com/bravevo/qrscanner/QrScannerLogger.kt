/*
 * Logs errors under one tag plus stack trace. debugEnabled is a shared global flag.
 */
package com.bravevo.qrscanner

import android.util.Log

object QrScannerLogger {
    private val TAG = "BluQrScannerLog"

    var debugEnabled = false

    fun logError(message: String, throwable: Exception) {
        Log.e(TAG, message)
        throwable.printStackTrace()
    }

}
