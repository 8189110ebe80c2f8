// Stand-in for androidx.camera:camera-core (not served): SurfaceCombination, the list of stream
// configurations that a camera supports together.
package androidx.camera.core.impl

class SurfaceCombination {
    private val surfaceConfigList = mutableListOf<SurfaceConfig>()

    fun addSurfaceConfig(config: SurfaceConfig): Boolean = surfaceConfigList.add(config)
}
