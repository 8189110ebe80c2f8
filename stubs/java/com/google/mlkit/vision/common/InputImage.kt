// Stand-in for ML Kit vision common (com.google.mlkit:vision-common, not served): InputImage, the
// picture a detector reads, held as a Bitmap or as a camera Image (its Y plane is what is decoded).
package com.google.mlkit.vision.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.Image
import android.net.Uri
import java.io.IOException

class InputImage private constructor(
    val bitmapInternal: Bitmap?,
    val mediaImage: Image?,
    val width: Int,
    val height: Int,
    val rotationDegrees: Int
) {
    /**
     * Rotation is unchecked here; ML Kit throws unless it is 0, 90, 180 or 270.
     */
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int) =
            InputImage(bitmap, null, bitmap.width, bitmap.height, rotationDegrees)

        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int) =
            InputImage(null, image, image.width, image.height, rotationDegrees)

        /** Decodes the picture at [uri]; a file that is no image throws IOException, as ML Kit's does. */
        @JvmStatic
        fun fromFilePath(context: Context, uri: Uri): InputImage =
            (context.contentResolver.openInputStream(uri) ?: throw IOException("Cannot open $uri")).use {
                fromBitmap(BitmapFactory.decodeStream(it) ?: throw IOException("Not an image: $uri"), 0)
            }
    }
}
