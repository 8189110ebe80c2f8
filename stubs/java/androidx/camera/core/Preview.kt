// Stand-in for CameraX core (androidx.camera:camera-core, not served): Preview, the use case that
// shows the camera picture on a surface (the stand-in camera draws nothing).
package androidx.camera.core

class Preview private constructor() : UseCase() {
    fun interface SurfaceProvider {
        /**
         * Takes no argument here; CameraX passes a SurfaceRequest.
         */
        fun onSurfaceRequested()
    }

    var surfaceProvider: SurfaceProvider? = null
        private set

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    class Builder {
        fun build() = Preview()
    }
}
