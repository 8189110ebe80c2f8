/*
 * Implements the scanner contract by parsing a JSON options string into a Bundle and passing it,
 * with the listener, to BluQrScannerActivity.ScannerLauncher. Closing sends a broadcast with a
 * fixed action, and the debug switch writes the shared flag in QrScannerLogger.
 */
package com.bravevo.qrscanner_mlkit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.bravevo.qrscanner.QrScannerListener
import com.bravevo.qrscanner.QrScannerLogger
import com.bravevo.qrscanner_mlkit.view.BluQrScannerActivity
import com.zenronex.jakarta.R
import org.json.JSONException
import org.json.JSONObject

class QrScannerAdapter : com.bravevo.qrscanner.QrScannerAdapter {

    override val providerName: String
        get() = "BluQRMlKit"

    override fun startScanning(
        context: Context,
        options: String,
        listener: QrScannerListener,
        newActivity: Boolean?
    ) {
        try {
            val jsonOptions = JSONObject(options)

            // A missing key falls back to a default: the string resource for the title, and false
            // for both flags. A key present with an unusable value throws JSONException.
            val pageTitle =
                if (jsonOptions.has("page_title")) jsonOptions.getString("page_title") else context.getString(
                    R.string.bluq_qrscanner_default_title
                )
            val showGallery = if (jsonOptions.has("show_gallery_picker")) jsonOptions.getBoolean(
                "show_gallery_picker"
            ) else false
            val showFlash =
                if (jsonOptions.has("show_flash")) jsonOptions.getBoolean("show_flash") else false

            val bundle = Bundle().apply {
                putString("page_title", pageTitle)
                putBoolean("show_gallery_picker", showGallery)
                putBoolean("show_flash", showFlash)
            }

            BluQrScannerActivity.ScannerLauncher.launch(context, bundle, listener, newActivity)
        } catch (e: JSONException) {
            // Malformed JSON still opens the scanner, but with a null bundle rather than the
            // defaults above.
            Log.w(LOG_TAG, "Failed to build QR scanner options")
            e.printStackTrace()
            val bundle: Bundle? = null
            BluQrScannerActivity.ScannerLauncher.launch(context, bundle, listener, newActivity)
        } catch (e: Exception) {
            // Any other failure in the try block is only logged, and the listener is not notified.
            QrScannerLogger.logError("Failed to launch QR scanner", e)
        }
    }

    override fun closeScanner(context: Context) {
        // Sent as a broadcast. Whether a scanner actually closes depends on a receiver listening
        // for this action.
        val intent = Intent("close_blu_qractivity")
        context.sendBroadcast(intent)
    }

    override fun setDebugEnabled(enabled: Boolean) {
        QrScannerLogger.debugEnabled = enabled
    }

    companion object {
        private val LOG_TAG = "BluQrScannerLog"
    }
}
