/*
 * Receives a scan's decoded text, errors or permission refusals.
 */
package com.bravevo.qrscanner

import androidx.annotation.Keep

@Keep
interface QrScannerListener {

    fun qrCodeFound(result: String)

    fun onError(message: String)

    fun onPermissionNotGranted(message: String)
}
