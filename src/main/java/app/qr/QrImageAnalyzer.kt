/*
 * Turns camera frames into ML Kit input images for the QR scanner. A frame is used only when no
 * scan is pending and it carries an image: its rotation and format are checked, a JPEG frame is
 * decoded into a bitmap that is turned upright, and any other accepted frame is wrapped as is
 * along with its rotation. A used frame's proxy is not closed here but handed, together with this
 * analyzer, to ScanCallback.
 */
package app.qr

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.media.Image
import android.os.SystemClock
import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.common.InputImage
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import java.nio.ByteBuffer

/**
 * Runs one scan at a time; frames arriving while scanInProgress is true (or without an image) are
 * closed and dropped, so the camera keeps delivering the latest frame.
 */
class QrImageAnalyzer(val scanner: QrCodeScanner) : ImageAnalysis.Analyzer {
    /**
     * Set to true in analyze just before each scan is submitted.
     */
    var scanInProgress = false

    @OptIn(ExperimentalGetImage::class)
    override fun analyze(imageProxy: ImageProxy) {
        val imageIn = imageProxy.image

        if (!scanInProgress && imageIn != null) {
            val rotation = imageProxy.imageInfo.rotationDegrees
            val image = imageIn
            val rotationDegrees = rotation
            val inputImage: InputImage
            val frameTime = SystemClock.elapsedRealtime()
            val frameSize: Int
            var isValidRotation = true
            var validRotationDegrees = rotationDegrees
            // Only 0, 90, 180 and 270 pass; any other value, say 45, clears isValidRotation and
            // the check below throws IllegalArgumentException.
            when (rotationDegrees) {
                0, 90, 180 -> {}
                270 -> validRotationDegrees = 270
                else -> isValidRotation = false
            }
            com.google.android.gms.common.internal.Preconditions.checkArgument(
                isValidRotation,
                "Invalid rotation. Only 0, 90, 180, 270 are supported currently."
            )
            // A frame in any other format throws here, before any buffer is read.
            com.google.android.gms.common.internal.Preconditions.checkArgument(
                image.format == ImageFormat.JPEG || image.format == ImageFormat.YUV_420_888,
                "Only JPEG and YUV_420_888 are supported now"
            )
            val planes = image.planes
            if (image.format == 256) {
                frameSize = image.planes[0].buffer.limit()
                com.google.android.gms.common.internal.Preconditions.checkArgument(
                    image.format == ImageFormat.JPEG,
                    "Only JPEG and YUV_420_888 are supported now"
                )
                val planes = image.planes
                if (planes != null && planes.size == 1) {
                    val buffer = planes[0].buffer
                    // Rewinding makes remaining() cover the whole plane, so the copy below takes
                    // every encoded byte even if the buffer was read before.
                    buffer.rewind()
                    val size = buffer.remaining()
                    val byteArray = ByteArray(size)
                    buffer[byteArray]
                    var bm = BitmapFactoryInstrumentation.decodeByteArray(byteArray, 0, size)
                    val width = image.width
                    val height = image.height
                    // The decoded bitmap is cut to the frame's width and height and, for a nonzero
                    // rotation, turned by the matrix: a 640 by 480 frame at 90 degrees becomes a
                    // 480 by 640 bitmap. Because the pixels are already upright, the input image
                    // is built with rotation 0.
                    if (validRotationDegrees == 0) {
                        bm = Bitmap.createBitmap(bm, 0, 0, width, height)
                    } else {
                        val matrix = Matrix()
                        matrix.postRotate(validRotationDegrees.toFloat())
                        bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
                    }
                    inputImage = InputImage.fromBitmap(bm, 0)
                } else {
                    throw IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane")
                }
            } else {
                // Each plane buffer is rewound so reading starts at its beginning; on this path
                // the rotation is not applied to pixels but passed with the image.
                val yuvPlanes = planes
                val planeCount = yuvPlanes.size
                for (planeIndex in 0 until planeCount) {
                    val plane: Image.Plane = yuvPlanes[planeIndex]
                    val buffer: ByteBuffer? = plane.buffer
                    if (buffer != null) {
                        buffer.rewind()
                    }
                }
                val width = image.width
                val height = image.height
                inputImage = InputImage.fromMediaImage(image, rotationDegrees)
                frameSize = image.planes[0].buffer.limit() * 3 / 2
            }
            // The flag is raised before the scan call, so frames delivered meanwhile fall to the
            // else branch and are closed.
            scanInProgress = true
            val scanCallback = ScanCallback(this, imageProxy)
            scanner.scan(
                inputImage,
                scanCallback
            )
        } else {
            imageProxy.close()
        }
    }
}
