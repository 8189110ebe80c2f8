// Stands in for Fotoapparat's `io.fotoapparat.Fotoapparat` (camera library, not served): a device
// with no camera; a picture is the preview view's `frame`, which a run or test may hand in.
package io.fotoapparat

import android.content.Context
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.parameter.LensPosition
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.selector.LensPositionSelector
import io.fotoapparat.view.CameraView

class Fotoapparat(
    context: Context,
    private val view: CameraView,
    lensPosition: LensPositionSelector,
) {
    /** The lens in use, chosen from both lenses by the selector. */
    var lens: LensPosition? = lensPosition(LensPosition.values().asIterable())
        private set
    var configuration = CameraConfiguration()
        private set
    var started = false
        private set

    fun start() { started = true }

    fun stop() { started = false }

    /**
     * Does nothing in this stub; Fotoapparat asks the camera to autofocus.
     */
    fun autoFocus(): Fotoapparat = this

    /** The frame the preview shows now; null when the camera is stopped or hands in none. */
    fun takePicture(): PhotoResult = PhotoResult(if (started) view.frame else null)

    fun updateConfiguration(update: UpdateConfiguration) {
        update.flashMode?.let { configuration = configuration.copy(flashMode = it) }
    }

    fun switchTo(lensPosition: LensPositionSelector, cameraConfiguration: CameraConfiguration) {
        lens = lensPosition(LensPosition.values().asIterable())
        configuration = cameraConfiguration
    }
}
