// Stand-in for CameraX core (androidx.camera:camera-core, not served): FocusMeteringAction and the
// metering point a tap on the preview makes.
package androidx.camera.core

class MeteringPoint(val x: Float, val y: Float)

/** Turns a point of a width x height surface into a point of 0..1 on each axis. */
class SurfaceOrientedMeteringPointFactory(private val width: Float, private val height: Float) {
    fun createPoint(x: Float, y: Float) = MeteringPoint(x / width, y / height)
}

class FocusMeteringAction private constructor(val point: MeteringPoint, val flags: Int, val autoCancel: Boolean) {
    class Builder(private val point: MeteringPoint, private val flags: Int) {
        private var autoCancel = true

        fun disableAutoCancel() = apply { autoCancel = false }

        fun build() = FocusMeteringAction(point, flags, autoCancel)
    }

    companion object {
        const val FLAG_AF = 1
    }
}
