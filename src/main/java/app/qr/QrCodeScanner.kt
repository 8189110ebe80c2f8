package app.qr

import barcode.BarcodeScanListener
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.mlkit_vision_barcode.zzjc
import com.google.android.gms.internal.mlkit_vision_barcode.zzje
import com.google.android.gms.internal.mlkit_vision_barcode.zzjq
import com.google.android.gms.internal.mlkit_vision_barcode.zzjr
import com.google.android.gms.internal.mlkit_vision_barcode.zzlj
import com.google.android.gms.internal.mlkit_vision_barcode.zzlo
import com.google.android.gms.internal.mlkit_vision_barcode.zzlr
import com.google.android.gms.internal.mlkit_vision_barcode.zzlz
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.MlKitException
import com.google.mlkit.common.sdkinternal.ExecutorSelector
import com.google.mlkit.common.sdkinternal.MLTaskExecutor
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.internal.BarcodeScannerImpl
import com.google.mlkit.vision.barcode.internal.zzb
import com.google.mlkit.vision.barcode.internal.zze
import com.google.mlkit.vision.barcode.internal.zzi
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.common.internal.zzd
import listener.ScanListener2
import scan.ScanListener
import java.util.concurrent.Executor

class QrCodeScanner(qrCodeListener: ScanListener2) {

    val listener: ScanListener2 = qrCodeListener
    /**
     * 256 is passed as the barcode format mask for these options.
     */
    val scannerOptions: BarcodeScannerOptions = BarcodeScannerOptions(256)

    fun scan(image: InputImage, callback: ScanListener?) {
        val options = scannerOptions
        Preconditions.j(options, "You must provide a valid BarcodeScannerOptions.")
        /* The MLKit Feature being used */
        val feature = MlKitContext.c().a(zze::class.java) as zze
        /* The scanner client */
        val detector = feature.a.b(options) as zzi
        /* The executor to run the task on */
        var taskExecutor: Executor? = options.b
        val executorSelector: ExecutorSelector = feature.b
        // Falls back to the feature's default executor when the options supply none.
        if (taskExecutor == null) {
            taskExecutor = executorSelector.a.get() as Executor
        }
        val logger: zzlo = zzlz.a(zzb.b())
        val scannerClient = BarcodeScannerImpl(detector, taskExecutor)
        val optionsInfo = zzjq()
        optionsInfo.b = zzb.a(options)
        val scannerInfo = zzjr(optionsInfo)
        val logEvent = zzje()
        logEvent.d = scannerInfo
        val logEventWrapper = zzlr(logEvent, 1)
        /* Logs a create as opposed to a run */
        val eventType = zzjc.ON_DEVICE_BARCODE_CREATE
        val eventKey = logger.c()
        // Logs the detector creation asynchronously on MLTaskExecutor so it never blocks the scan.
        MLTaskExecutor.c().execute(zzlj(logger, logEventWrapper, eventType, eventKey))
        // Locks the client so the closed check and task submission cannot interleave with a close.
        val task: Task<*> = synchronized(scannerClient) {
            /* Checks if the closed atomic boolean is true */
            if (scannerClient.a.get()) {
                Tasks.e<Any>(
                    MlKitException(
                        "This detector is already closed!",
                        14
                    )
                )
            } else if (image.c >= 32 && image.d >= 32) {
                scannerClient.b.a(
                    scannerClient.d,
                    zzd(
                        scannerClient,
                        image
                    ),
                    scannerClient.c
                        .a
                )
            } else {
                /* Input image size validation check */
                Tasks.e<Any>(
                    MlKitException(
                        "InputImage width and height should be at least 32!",
                        3
                    )
                )
            }
        }
        // The same listener type is registered twice, via f and d, so both outcomes reach the
        // callback.
        task.f(BarcodeScanListener(this, callback))
        task.d(BarcodeScanListener(this, callback))
    }
}
