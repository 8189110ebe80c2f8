// Stand-in for CameraX lifecycle (androidx.camera:camera-lifecycle, not served): ProcessCameraProvider,
// the device. The camera is a plain stand-in: when use cases are bound, each ImageAnalysis gets the
// frame a run or a test has handed in through [frame] (none: no frame comes).
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor

class ProcessCameraProvider private constructor() {
    private val bound = mutableListOf<UseCase>()

    /** The provider is ready at once; listeners run on their executor. */
    class ProviderFuture internal constructor(private val provider: ProcessCameraProvider) {
        fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)

        fun get() = provider
    }

    fun unbindAll() = bound.clear()

    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera {
        bound += useCases
        // Each analysis gets the one frame once, at binding; CameraX streams frames while the
        // lifecycle is started.
        frame?.let { f -> useCases.filterIsInstance<ImageAnalysis>().forEach { it.deliver(f) } }
        return object : Camera {
            override val cameraControl = object : CameraControl {
                override fun enableTorch(torch: Boolean) {
                    torchOn = torch
                }

                override fun startFocusAndMetering(action: FocusMeteringAction) {}
            }
        }
    }

    companion object {
        private val instance = ProcessCameraProvider()

        /** The frame the stand-in camera gives to bound analyzers. */
        @JvmStatic
        var frame: ImageProxy? = null

        /** Whether the torch is on. */
        @JvmStatic
        var torchOn = false
            private set

        @JvmStatic
        fun getInstance(context: Context) = ProviderFuture(instance)
    }
}
