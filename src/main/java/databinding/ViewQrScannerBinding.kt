package databinding

import android.view.View
import android.widget.ImageView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding

/**
 * Binding of the QR scanner's `view_qr_scanner` layout, built by QrScannerView from its views.
 */
class ViewQrScannerBinding(
    private val rootView: ConstraintLayout,
    val bluQCamera: PreviewView,
    val bluQFlashButton: ImageView,
    val bluQFlashGroup: Group,
    val bluQGalleryButton: ImageView,
    val bluQMenuCamera: View
) : ViewBinding {
    /**
     * Returns the ConstraintLayout given at construction; the narrower return type spares callers
     * a cast from View.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
