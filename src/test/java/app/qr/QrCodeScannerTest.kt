/*
 * Checks QrCodeScanner on two bitmaps: one holds a QR code drawn with ZXing, and one is all white.
 * Each decoded text is collected in found, and each ended scan adds one to finished. The main
 * looper is drained after every scan so that whatever the scanner posts there has run before the
 * asserts.
 */
package app.qr

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zenronex.jakarta.android.AppTest
import listener.ScanListener2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import scan.ScanListener

class QrCodeScannerTest : AppTest() {
    private val found = mutableListOf<String>()
    private var finished = 0
    private val scanner = QrCodeScanner(object : ScanListener2 {
        override fun onQrCodeScanned(qrCode: String) {
            found += qrCode
        }
    })
    private val callback = object : ScanListener {
        override fun onScanFinished() {
            finished++
        }
    }

    /**
     * Without the idle call, callbacks posted to the main looper would still be queued, and the
     * test would read empty counts.
     */
    private fun scan(bitmap: Bitmap) {
        scanner.scan(InputImage.fromBitmap(bitmap, 0), callback)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a QR image gives its text back and ends the scan`() {
        val text = "00020101021126570011ID.CO.EXAMPLE"
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        // Pixel index it maps to column it % 200 and row it / 200, so index 201 is column 1 of row
        // 1. Each set module becomes black.
        val pixels = IntArray(200 * 200) { if (matrix[it % 200, it / 200]) Color.BLACK else Color.WHITE }
        scan(Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888))

        assertEquals(listOf(text), found)
        // The end of a scan is reported once even when a code was found, so both callbacks fire
        // for one image.
        assertEquals(1, finished)
    }

    @Test
    fun `an image without a code reports nothing but still ends the scan`() {
        val blank = IntArray(200 * 200) { Color.WHITE }
        scan(Bitmap.createBitmap(blank, 200, 200, Bitmap.Config.ARGB_8888))

        assertEquals(emptyList<String>(), found)
        // An image with no code still ends the scan exactly once, so the next frame is not held
        // back.
        assertEquals(1, finished)
    }
}
