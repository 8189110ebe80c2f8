// Stands in for Fotoapparat's `io.fotoapparat.view.CameraView` (camera library, not served): the
// preview surface. With no camera it shows nothing; `frame` is the image the lens sees, null
// unless a run or test hands one in.
package io.fotoapparat.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout

class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /**
     * Fotoapparat's own CameraView has no frame property.
     */
    var frame: Bitmap? = null
}
