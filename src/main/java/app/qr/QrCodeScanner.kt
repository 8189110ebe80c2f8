package app.qr

import barcode.BarcodeScanListener
import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import listener.ScanListener2
import scan.ScanListener

class QrCodeScanner(qrCodeListener: ScanListener2) {

    val listener: ScanListener2 = qrCodeListener
    /**
     * Only QR codes are looked for.
     */
    val scannerOptions: BarcodeScannerOptions =
        BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build()

    /**
     * Scans [image] on ML Kit's client; success and failure both reach the same listener, which
     * reports the first code and ends the scan for [callback].
     */
    fun scan(image: InputImage, callback: ScanListener?) {
        val resultListener = BarcodeScanListener(this, callback)
        BarcodeScanning.getClient(scannerOptions).process(image)
            .addOnSuccessListener(resultListener)
            .addOnFailureListener(resultListener)
    }
}
