// Stand-in for CameraX core (androidx.camera:camera-core, not served): the use cases (UseCase,
// ImageAnalysis with its Analyzer) and the frame an analyzer gets (ImageProxy, ImageInfo).
package androidx.camera.core

import android.media.Image
import android.util.Size
import java.util.concurrent.Executor

/** Marks CameraX members that hand out the platform Image. */
annotation class ExperimentalGetImage

interface ImageInfo {
    val rotationDegrees: Int
}

/** One camera frame; the analyzer closes it to get the next. */
interface ImageProxy : AutoCloseable {
    val image: Image?
    val imageInfo: ImageInfo
}

abstract class UseCase

class ImageAnalysis private constructor(val targetResolution: Size?, val backpressureStrategy: Int) : UseCase() {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    private var executor: Executor? = null
    private var analyzer: Analyzer? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    /** Gives [frame] to the analyzer on its executor (the device stand-in calls this). */
    fun deliver(frame: ImageProxy) {
        val analyzer = analyzer ?: return frame.close()
        executor!!.execute { analyzer.analyze(frame) }
    }

    class Builder {
        private var resolution: Size? = null
        private var strategy = STRATEGY_KEEP_ONLY_LATEST

        fun setTargetResolution(resolution: Size) = apply { this.resolution = resolution }

        fun setBackpressureStrategy(strategy: Int) = apply { this.strategy = strategy }

        fun build() = ImageAnalysis(resolution, strategy)
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
    }
}
