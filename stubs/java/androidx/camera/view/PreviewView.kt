// Stand-in for CameraX view (androidx.camera:camera-view, not served): PreviewView, the view a
// Preview draws into (empty here: the stand-in camera has no picture to show).
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class ImplementationMode { PERFORMANCE, COMPATIBLE }

    var implementationMode = ImplementationMode.PERFORMANCE

    /**
     * A no-op here; CameraX's provider hands the request a surface.
     */
    val surfaceProvider = Preview.SurfaceProvider { }
}
