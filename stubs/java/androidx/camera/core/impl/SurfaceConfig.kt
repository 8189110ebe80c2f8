// Stand-in for androidx.camera:camera-core (not served): SurfaceConfig, a stream's format class
// and size class, as CameraX's restricted API builds them.
package androidx.camera.core.impl

data class SurfaceConfig(val configType: ConfigType, val configSize: ConfigSize) {
    enum class ConfigType { PRIV, YUV, JPEG, RAW }
    enum class ConfigSize { VGA, PREVIEW, RECORD, MAXIMUM, NOT_SUPPORT }

    companion object {
        @JvmStatic
        fun create(type: ConfigType, size: ConfigSize): SurfaceConfig = SurfaceConfig(type, size)
    }
}
