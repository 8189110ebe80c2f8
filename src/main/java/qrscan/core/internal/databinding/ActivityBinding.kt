package qrscan.core.internal.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import com.bravevo.qrscanner_mlkit.view.QrScannerView

/**
 * The scanner screen's layout (activity_blu_qr_scanner): its root and the scanner view.
 */
class ActivityBinding(val root: ConstraintLayout, val scanner: QrScannerView)
