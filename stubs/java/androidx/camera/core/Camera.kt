// Stand-in for CameraX core (androidx.camera:camera-core, not served): Camera and its CameraControl
// (torch, tap-to-focus), as the device stand-in (ProcessCameraProvider) binds them.
package androidx.camera.core

interface Camera {
    val cameraControl: CameraControl
}

interface CameraControl {
    /**
     * Returns nothing here; CameraX returns a future.
     */
    fun enableTorch(torch: Boolean)

    fun startFocusAndMetering(action: FocusMeteringAction)
}

class CameraInfoUnavailableException(message: String) : Exception(message)
