/*
 * Contract for a scanner provider: start or close a scan, report its name and toggle debug output.
 */
package com.bravevo.qrscanner

import android.content.Context
import androidx.annotation.Keep

@Keep
interface QrScannerAdapter {
    val providerName: String

    fun startScanning(
        context: Context,
        options: String,
        listener: QrScannerListener,
        newActivity: Boolean?
    )

    fun closeScanner(context: Context)

    fun setDebugEnabled(enabled: Boolean)
}
