// Stand-in for CameraX core (androidx.camera:camera-core, not served): CameraSelector, which lens to use.
package androidx.camera.core

class CameraSelector private constructor(val lensFacing: Int) {
    class Builder {
        /**
         * Back by default here; CameraX requires no lens unless asked.
         */
        private var lensFacing = LENS_FACING_BACK

        fun requireLensFacing(lensFacing: Int) = apply { this.lensFacing = lensFacing }

        fun build() = CameraSelector(lensFacing)
    }

    companion object {
        const val LENS_FACING_BACK = 1
    }
}
