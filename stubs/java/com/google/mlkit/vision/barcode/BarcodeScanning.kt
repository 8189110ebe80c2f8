// Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning, not served):
// BarcodeScanning.getClient and the BarcodeScanner it gives. Decoding is handed on to zxing core, so
// the text of a QR code really comes out of the image; other formats are not looked for.
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BinaryBitmap
import com.google.zxing.LuminanceSource
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

object BarcodeScanning {
    @JvmStatic
    fun getClient(options: BarcodeScannerOptions) = BarcodeScanner(options)
}

class BarcodeScanner internal constructor(private val options: BarcodeScannerOptions) {

    /** The codes in [image] (none when it holds no QR code); an unreadable image fails the task. */
    fun process(image: InputImage): Task<List<Barcode>> = try {
        Tasks.forResult(if (options.barcodeFormats and Barcode.FORMAT_QR_CODE == 0) emptyList() else decode(image))
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    private fun decode(image: InputImage): List<Barcode> = try {
        // At most one code here; ML Kit lists all in the image.
        listOf(Barcode(QRCodeReader().decode(BinaryBitmap(HybridBinarizer(luminance(image)))).text))
    } catch (e: NotFoundException) {
        emptyList()
    }

    /**
     * rotationDegrees is ignored here; ML Kit applies it before scanning.
     */
    private fun luminance(image: InputImage): LuminanceSource {
        val w = image.width
        val h = image.height
        image.bitmapInternal?.let { bitmap ->
            val pixels = IntArray(w * h)
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
            return RGBLuminanceSource(w, h, pixels)
        }
        // A camera frame (YUV_420_888): the Y plane is the grey picture zxing reads.
        val plane = image.mediaImage!!.planes[0]
        val buffer = plane.buffer.also { it.rewind() }
        val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
        return PlanarYUVLuminanceSource(bytes, plane.rowStride, bytes.size / plane.rowStride, 0, 0, w, h, false)
    }
}
