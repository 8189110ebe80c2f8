// Stand-in for the view binding of the blu_camera_view layout of the blu web SDK (com.bravinor),
// which the tree does not hold and no registry serves, as BluCameraView inflates it.
package com.bravinor.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.bravinor.R
import com.bravinor.camera.BluFrameView
import io.fotoapparat.view.CameraView

/**
 * Binding of the blu SDK's `blu_camera_view` layout.
 */
class BluCameraViewBinding private constructor(
    private val rootView: ConstraintLayout,
    val assistiveTitle: TextView,
    val capture: ImageView,
    val documentTitle: TextView,
    val flash: ImageView,
    val frameView: BluFrameView,
    val previewCamera: CameraView,
    val previewControlGroup: Group,
    val retry: Button,
    val save: Button,
    val switchCamera: ImageView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /** A missing view fails with its resource name, as a generated binding does. */
        @JvmStatic
        fun bind(view: View): BluCameraViewBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return BluCameraViewBinding(
                view as ConstraintLayout, find(R.id.assistiveTitle), find(R.id.capture), find(R.id.documentTitle),
                find(R.id.flash), find(R.id.frameView), find(R.id.previewCamera), find(R.id.previewControlGroup),
                find(R.id.retry), find(R.id.save), find(R.id.switchCamera),
            )
        }
    }
}
