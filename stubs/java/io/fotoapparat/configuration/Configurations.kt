// Stands in for Fotoapparat's `io.fotoapparat.configuration` (camera library, not served).
package io.fotoapparat.configuration

import io.fotoapparat.selector.FlashSelector
import io.fotoapparat.selector.ResolutionSelector
import io.fotoapparat.selector.highestResolution
import io.fotoapparat.selector.off

data class CameraConfiguration(
    val flashMode: FlashSelector = off(),
    val pictureResolution: ResolutionSelector = highestResolution(),
    val previewResolution: ResolutionSelector = highestResolution(),
)

/** A change to the running camera's settings; null fields stay as they are. */
data class UpdateConfiguration(val flashMode: FlashSelector? = null)
