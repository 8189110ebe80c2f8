/*
 * Relays QR scanner events to the web view: a found code is sent to the page as an onQrFound
 * window event, errors close the scanner, and missing camera permission is shown as a toast.
 */
package com.bravinor.webview

import android.widget.Toast
import com.bravevo.qrscanner.QrScannerListener
import com.bravinor.BraviNor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class OpenQrisScannerListener(
    private val view: BluWebView
) : QrScannerListener {
    override fun qrCodeFound(result: String) {
        // The scanned text is quoted as a JS string literal so it cannot break out of the script
        val doFunctionCallback = "var event = new CustomEvent('onQrFound',{ detail: {qrResult: ${JSONObject.quote(result)}}});window.dispatchEvent(event);"
        // The scanner is closed before the event is dispatched, so the page regains focus to
        // handle it.
        BraviNor.qrScannerAdapter?.closeScanner(view.context)

        // The script is run from the main dispatcher, whatever thread the scanner calls back on.
        CoroutineScope(Dispatchers.Main).launch{
            view.executeJs(doFunctionCallback)
        }
    }

    override fun onError(message: String) {
        // The page is not told about the error; the scanner is only closed.
        BraviNor.qrScannerAdapter?.closeScanner(view.context)
    }

    override fun onPermissionNotGranted(message: String) {
        // The scanner is not closed here, so it remains open after the toast.
        Toast.makeText(view.context, message, Toast.LENGTH_LONG).show()
    }
}
