package app.qr

import androidx.camera.core.ImageProxy
import scan.ScanListener

/**
 * Ends one frame's scan: the analyzer may take the next frame, and this one is closed so the
 * camera can deliver another.
 */
class ScanCallback(private val analyzer: QrImageAnalyzer, private val imageProxy: ImageProxy) : ScanListener {
    override fun onScanFinished() {
        analyzer.scanInProgress = false
        // Until this close the camera holds back the next frame for analysis.
        imageProxy.close()
    }
}
