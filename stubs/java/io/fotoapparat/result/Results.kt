// Stands in for Fotoapparat's `io.fotoapparat.result` types (camera library, not served).
package io.fotoapparat.result

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import io.fotoapparat.parameter.Resolution

class BitmapPhoto(val bitmap: Bitmap, val rotationDegrees: Int)

/** A taken picture: the frame the camera handed in, or null when it gave none. */
class PhotoResult(private val frame: Bitmap?) {
    fun toBitmap(sizeTransformer: (Resolution) -> Resolution): PendingResult<BitmapPhoto> =
        PendingResult(frame?.let {
            val size = sizeTransformer(Resolution(it.width, it.height))
            // Rotation is always 0 here, unlike Fotoapparat.
            BitmapPhoto(Bitmap.createScaledBitmap(it, size.width, size.height, true), 0)
        })
}

/** A result that reaches its callback on the main thread, after the current message. */
class PendingResult<T>(private val value: T?) {
    fun whenAvailable(callback: (T?) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(value) }
    }
}
