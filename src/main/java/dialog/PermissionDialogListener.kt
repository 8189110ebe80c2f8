package dialog

import android.content.DialogInterface
import androidx.core.app.ActivityCompat
import com.bravevo.qrscanner_mlkit.view.BluQrScannerActivity

/**
 * A button of the camera-permission rationale: with a request code it asks for the permissions
 * again; without one it reports them denied, and the scanner closes.
 */
class PermissionDialogListener(
    private val activity: BluQrScannerActivity,
    private val permissions: Array<out String>,
    private val requestCode: Int? = null
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Only a null request code reaches onPermissionDenied, with every permission in a mutable
        // list; with a code, permissions are asked for again and nothing is reported.
        requestCode?.let { ActivityCompat.requestPermissions(activity, permissions, it) }
            ?: activity.onPermissionDenied(permissions.toMutableList())
    }
}
