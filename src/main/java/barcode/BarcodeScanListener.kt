/*
 * Bridges a barcode scan task to listeners: success or failure both end by reporting the scan
 * finished to the optional callback.
 */
package barcode

import app.qr.QrCodeScanner
import scan.ScanListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.vision.barcode.Barcode

internal class BarcodeScanListener(
    private val scanner: QrCodeScanner,
    private val callback: ScanListener?,
) : OnSuccessListener<Any>, OnFailureListener {

    override fun onSuccess(barcodes: Any) {
        (barcodes as List<*>).firstOrNull()?.let { barcode ->
            barcode as Barcode
            // Only the first barcode is used, and a null raw value is passed on as an empty
            // string.
            scanner.listener.onQrCodeScanned(barcode.rawValue ?: "")
        }
        callback?.onScanFinished()
    }

    override fun onFailure(e: Exception) {
        callback?.onScanFinished()
    }
}
