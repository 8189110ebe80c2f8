/*
 * Receives decoded barcodes from a CompoundBarcodeView, sends the trimmed text to the scan
 * screen's QRIS inquiry, and then pauses the camera. The callbackType picks the handler: 0 for the
 * first scan, anything else for a repeated scan.
 */
package com.zenronex.jakarta.android.feature.martipay.presentation

import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.zenronex.jakarta.android.feature.martipay.viewmodel.QrisViewModel

class QrisScanResultCallback(
    private val scanActivity: ScanQrisCameraActivity,
    private val barcodeView: CompoundBarcodeView,
    private val callbackType: Int
) : BarcodeCallback {

    override fun barcodeResult(result: BarcodeResult) {
        when (callbackType) {
            TYPE_INITIAL_SCAN -> handleInitialScan(result)
            else -> handleReinitiateScan(result)
        }
    }

    private fun handleInitialScan(result: BarcodeResult) {
        // Whitespace around the scanned payload is removed before it is stored on the activity and
        // sent.
        scanActivity.qrisContent = result.text.trim()
        (scanActivity.qrisViewModel.value as QrisViewModel).inquiryQris(scanActivity.qrisContent)
        // Pausing stops further decodes from firing this callback while the inquiry runs; the view
        // has to be resumed before it can scan again.
        barcodeView.pause()
    }

    private fun handleReinitiateScan(result: BarcodeResult) {
        scanActivity.qrisContent = result.text.trim()
        (scanActivity.qrisViewModel.value as QrisViewModel).inquiryQris(scanActivity.qrisContent)
        barcodeView.pause()
    }

    companion object {
        private const val TYPE_INITIAL_SCAN = 0
    }
}
