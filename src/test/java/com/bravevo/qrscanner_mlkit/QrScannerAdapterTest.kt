/*
 * Drives the scanner through QrScannerAdapter as an app would. The test grants the camera
 * permission, gives ProcessCameraProvider a frame that holds a QR code, and starts scanning with a
 * JSON options string. It then builds the activity that the adapter's intent names. After the main
 * looper is drained, it expects three things: the page title taken from the options, exactly one
 * code reported to the listener, and the frame closed. The frame lives on ProcessCameraProvider
 * itself, not on the test, so it is cleared after each test.
 */
package com.bravevo.qrscanner_mlkit

import android.Manifest
import android.graphics.ImageFormat
import android.media.Image
import android.os.Looper
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import org.robolectric.RuntimeEnvironment
import com.bravevo.qrscanner.QrScannerListener
import com.bravevo.qrscanner_mlkit.view.BluQrScannerActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zenronex.jakarta.android.AppTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer

class QrScannerAdapterTest : AppTest() {

    /** A camera frame (YUV_420_888) whose Y plane holds a QR code of [text]. */
    private class QrFrame(text: String) : ImageProxy {
        private val size = 200
        private val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        /**
         * A dark module becomes luma 0 and a light one becomes -1, which is the byte 0xFF (255
         * unsigned). Index it maps to column it % size and row it / size.
         */
        private val luma = ByteArray(size * size) { if (matrix[it % size, it / size]) 0 else -1 }
        /**
         * This records whether the scanner released the frame; the test asserts it at the end.
         */
        var closed = false
        override val imageInfo = object : ImageInfo {
            override val rotationDegrees = 0
        }
        override val image: Image = object : Image() {
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getWidth() = size
            override fun getHeight() = size
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun close() {}
            // Only one plane is given, the Y plane. Its row stride equals the width and its pixel
            // stride is 1, so the pixel at row r and column c is byte r * 200 + c.
            override fun getPlanes(): Array<Plane> = arrayOf(object : Plane() {
                override fun getRowStride() = size
                override fun getPixelStride() = 1
                // Each call wraps the same array in a new buffer, so every reader starts at
                // position 0.
                override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(luma)
            })
        }

        override fun close() {
            closed = true
        }
    }

    @After
    fun noFrame() {
        // Clearing the frame keeps it from reaching the camera in a later test.
        ProcessCameraProvider.frame = null
    }

    @Test
    fun `the scanner opened through the adapter reports the QR code the camera sees`() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val frame = QrFrame("00020101021126570011ID.CO.EXAMPLE")
        ProcessCameraProvider.frame = frame
        val found = mutableListOf<String>()
        val listener = object : QrScannerListener {
            override fun qrCodeFound(result: String) {
                found += result
            }

            override fun onError(message: String) {}

            override fun onPermissionNotGranted(message: String) {}
        }

        // The key page_title is the string ExtraKeys.PAGE_TITLE holds, so the activity's title
        // comes out as "Scan".
        QrScannerAdapter().startScanning(app, """{"page_title":"Scan"}""", listener, true)
        // This is the intent the adapter started; building the activity from it carries over the
        // options extras.
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(BluQrScannerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Scan", activity.title)
        assertEquals(listOf("00020101021126570011ID.CO.EXAMPLE"), found)
        // A closed frame shows that the analysis released the ImageProxy after decoding it.
        assertTrue(frame.closed)
    }
}
