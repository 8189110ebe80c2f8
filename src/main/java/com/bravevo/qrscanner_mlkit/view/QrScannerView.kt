/*
 * Shows a back-camera preview with a QR analyzer attached, plus flash and gallery buttons, inside
 * a ConstraintLayout. Construction inflates the layout and wires the buttons. initialize then
 * checks the camera permission and, once the camera provider future completes on the main thread,
 * binds the preview and an image analysis use case to the context's lifecycle. Codes found in the
 * live feed or in a picked gallery image both reach the QrScannerListener through qrCodeListener.
 * The camera field is shared state: the torch and tap-to-focus act only while it is set, and
 * onStop clears it along with the listener.
 */
package com.bravevo.qrscanner_mlkit.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.annotation.Keep
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBindings

import app.qr.QrImageAnalyzer
import app.qr.QrCodeScanner

import databinding.ViewQrScannerBinding

import listener.ScanListener2

import com.bravevo.qrscanner.PermissionHelper
import com.bravevo.qrscanner.QrScannerListener
import com.bravevo.qrscanner.QrScannerLogger
import com.google.mlkit.vision.common.InputImage
import com.zenronex.jakarta.R

import java.util.concurrent.ExecutionException

/**
 * Takes an AttributeSet in its only constructor, so it is created from XML layouts. Its init runs
 * setup, which reads binding and therefore inflates the layout during construction.
 */
@Keep
class QrScannerView(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {
    /**
     * Set by the first bindCameraPreview and cleared by onStop. While it is non-null, later binds
     * skip unbindAll and bindToLifecycle.
     */
    private var camera: Camera? = null

    private var qrScannerListener: QrScannerListener? = null
    /**
     * Parent that launches the gallery picker and opens the picked image. When both activity and
     * fragment are set, activity wins.
     */
    private var activity: AppCompatActivity? = null
    private var fragment: Fragment? = null

    /**
     * Flipped by the flash button only while a camera is bound. onPause and onStop reset it to
     * false so the icon and the torch both go off.
     */
    private var torchTurnedOn = false

    /**
     * Inflated with attachToRoot false and then added by hand, so root becomes a single child of
     * this view. Six views are kept in the binding; the others are only checked for presence.
     */
    private val binding: ViewQrScannerBinding by lazy {
        val root = LayoutInflater.from(context).inflate(R.layout.view_qr_scanner, this, false)
        addView(root)
        // Every view of the layout is required; the first missing one is reported by its id
        var id = R.id.bluQ_bottom_transparent
        // Each lookup leaves the block through the bind label as soon as it returns null, so id
        // still names the failing view. Only a full pass reaches return@lazy.
        run bind@{
            if (ViewBindings.findChildViewById<View>(root, id) == null) return@bind
            id = R.id.bluQCamera
            val bluQCamera = ViewBindings.findChildViewById<PreviewView>(root, id) ?: return@bind
            id = R.id.bluQFlashButton
            val bluQFlashButton = ViewBindings.findChildViewById<ImageView>(root, id) ?: return@bind
            id = R.id.bluQFlashGroup
            val bluQFlashGroup = ViewBindings.findChildViewById<Group>(root, id) ?: return@bind
            id = R.id.bluQFlashSeparator
            if (ViewBindings.findChildViewById<View>(root, id) == null) return@bind
            id = R.id.bluQGalleryButton
            val bluQGalleryButton = ViewBindings.findChildViewById<ImageView>(root, id) ?: return@bind
            id = R.id.bluQ_left_transparent
            if (ViewBindings.findChildViewById<View>(root, id) == null) return@bind
            id = R.id.bluQMenuCamera
            val bluQMenuCamera = ViewBindings.findChildViewById<View>(root, id) ?: return@bind
            id = R.id.bluQQrisLogo
            if (ViewBindings.findChildViewById<ImageView>(root, id) == null) return@bind
            id = R.id.bluQQrisReady
            if (ViewBindings.findChildViewById<TextView>(root, id) == null) return@bind
            id = R.id.bluQ_right_transparent
            if (ViewBindings.findChildViewById<View>(root, id) == null) return@bind
            id = R.id.bluQScannerSubtitle
            if (ViewBindings.findChildViewById<TextView>(root, id) == null) return@bind
            id = R.id.bluQ_top_transparent
            if (ViewBindings.findChildViewById<View>(root, id) == null) return@bind
            id = R.id.bluQViewFinder
            if (ViewBindings.findChildViewById<ImageView>(root, id) == null) return@bind
            return@lazy ViewQrScannerBinding(
                root as ConstraintLayout,
                bluQCamera,
                bluQFlashButton,
                bluQFlashGroup,
                bluQGalleryButton,
                bluQMenuCamera
            )
        }
        // Reached only through an early return@bind. For example, if bluQFlashGroup is absent, id
        // is still R.id.bluQFlashGroup and its resource name appears in the message.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    private val cameraPerms = arrayOf(Manifest.permission.CAMERA)

    /**
     * Loaded on first use by toggleFlash and reused after that.
     */
    private val flashOnImage by lazy { ContextCompat.getDrawable(context, com.zenronex.jakarta.R.drawable.button_flash_on) }
    private val flashOffImage by lazy { ContextCompat.getDrawable(context, com.zenronex.jakarta.R.drawable.button_flash_off) }
    /**
     * Lazy, so the process camera provider is only requested once initialize has passed the
     * permission check.
     */
    private val cameraProviderFuture by lazy { ProcessCameraProvider.getInstance(context) }

    /**
     * Shared by the live analyzer and the gallery scan, so both routes report to the same
     * qrScannerListener. After onStop nulls that listener, found codes are dropped.
     */
    private val qrCodeListener = object : ScanListener2 {
        override fun onQrCodeScanned(qrCode: String) {
            // The code is handed on as scanned; the receiver quotes it for the page.
            qrScannerListener?.qrCodeFound(qrCode)
        }

    }

    init {
        setup()
    }

    /**
     * Waits for the first global layout in which the view has nonzero width and height. It then
     * unregisters itself and runs block once.
     */
    @Suppress("SameParameterValue")
    private inline fun View.afterMeasured(crossinline block: () -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                if (measuredWidth > 0 && measuredHeight > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    block()
                }
            }
        })
    }

    /**
     * Runs on the main executor from the future listener in initialize. It builds new use cases on
     * every call but binds them only while camera is null. context must be a LifecycleOwner or the
     * cast throws.
     */
    private fun bindCameraPreview(cameraProvider: ProcessCameraProvider) {
        // PERFORMANCE mode lets PreviewView use a SurfaceView where the device supports it.
        binding.bluQCamera.implementationMode = PreviewView.ImplementationMode.PERFORMANCE

        val preview = Preview.Builder().build()

        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
            .build()

        preview.setSurfaceProvider(binding.bluQCamera.surfaceProvider)

        // Asks for 1280x720 analysis frames. KEEP_ONLY_LATEST drops frames that arrive while the
        // analyzer is busy, so frames never queue behind the live feed.
        val imageAnalysis = ImageAnalysis.Builder()
            .setTargetResolution(Size(1280, 720))
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()

        // Analyzer callbacks are dispatched on the main executor, the same thread as the UI.
        imageAnalysis.setAnalyzer(
            ContextCompat.getMainExecutor(context),
            QrImageAnalyzer(QrCodeScanner(qrCodeListener))
        )
        if (camera == null) {
            // Clears any use cases the process-wide provider already holds, so this view's preview
            // and analysis are the only ones bound.
            cameraProvider.unbindAll()

            camera = cameraProvider.bindToLifecycle(
                context as LifecycleOwner,
                cameraSelector,
                imageAnalysis,
                preview
            )
        }

        setTouchToFocus()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTouchToFocus() {
        // Deferred until the PreviewView has a size, because the metering point factory below is
        // built from its width and height.
        binding.bluQCamera.afterMeasured {
            binding.bluQCamera.setOnTouchListener { v: View?, event: MotionEvent ->
                return@setOnTouchListener when (event.action) {
                    // Consuming DOWN is what lets the listener receive the matching UP.
                    MotionEvent.ACTION_DOWN -> true
                    MotionEvent.ACTION_UP -> {
                        // Turns the tap into a point normalized by the view size. For example, a
                        // tap at (540, 960) in a 1080x1920 view becomes (0.5, 0.5).
                        val point = SurfaceOrientedMeteringPointFactory(
                            binding.bluQCamera.width.toFloat(),
                            binding.bluQCamera.height.toFloat()
                        ).createPoint(event.x, event.y)

                        try {
                            camera?.cameraControl?.let { cameraControl ->
                                val meteringAction =
                                    FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF).apply {
                                        // Keeps focus locked at the tapped point instead of
                                        // letting it cancel after the default timeout.
                                        disableAutoCancel()
                                    }.build()

                                cameraControl.startFocusAndMetering(meteringAction)
                            }
                        } catch (e: CameraInfoUnavailableException) {
                            Log.d("ERROR", "cannot access camera", e)
                        }
                        true
                    }
                    else -> false
                }
            }
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun setup() {
        binding.bluQFlashButton.setOnClickListener { view ->
            if (camera != null) {
                torchTurnedOn = !torchTurnedOn
                toggleFlash(torchTurnedOn)
            }
        }

        binding.bluQGalleryButton.setOnClickListener { view ->
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            // resolveActivity returns null when no app handles ACTION_PICK, and then the click
            // does nothing. With neither parent set, the !! on the fragment path throws.
            activity?.let {
                if (intent.resolveActivity(it.packageManager) != null) {
                    it.startActivityForResult(intent, REQUEST_CODE_QR_IMAGE)
                }
            } ?: run {
                val activity = fragment?.requireActivity()!!
                if (intent.resolveActivity(activity.packageManager) != null) {
                    fragment!!.startActivityForResult(intent, REQUEST_CODE_QR_IMAGE)
                }
            }
        }
    }

    private fun toggleFlash(torchTurnedOn: Boolean) {
        // The icon is updated even when camera is null; the torch itself is switched only while
        // the camera is bound.
        binding.bluQFlashButton.background = if (!torchTurnedOn) flashOffImage else flashOnImage
        if (camera != null) {
            val cameraControl = camera?.cameraControl
            if (cameraControl != null) cameraControl.enableTorch(torchTurnedOn)
        }
    }

    /**
     * Stores the listener before the permission check so onPermissionNotGranted can reach it. The
     * permission is not requested here; the caller receives the rationale string instead.
     */
    fun initialize(qrCodeFound: QrScannerListener?) {
        qrScannerListener = qrCodeFound

        val context = this.context
        if (PermissionHelper.hasMissingPermissions(context, cameraPerms)) {
            qrScannerListener?.onPermissionNotGranted(context.getString(R.string.bluq_permission_rationale))
            return
        }

        // The listener runs once the provider future completes, on the main thread. A failure
        // inside get() arrives as ExecutionException, which is logged and also passed to onError.
        cameraProviderFuture?.addListener(
            {
                try {
                    cameraProviderFuture?.let { future ->
                        val cameraProvider = future.get()
                        bindCameraPreview(cameraProvider)
                    } ?: run {
                        qrScannerListener?.onError(INIT_CAMERA_ERROR_MESSAGE)
                    }
                } catch (e: ExecutionException) {
                    QrScannerLogger.logError(INIT_CAMERA_ERROR_MESSAGE, e)
                    qrScannerListener?.onError(INIT_CAMERA_ERROR_MESSAGE)
                } catch (e: InterruptedException) {
                    QrScannerLogger.logError(INIT_CAMERA_ERROR_MESSAGE, e)
                    qrScannerListener?.onError(INIT_CAMERA_ERROR_MESSAGE)
                }
            },
            ContextCompat.getMainExecutor(context)
        )
    }

    /**
     * Acts only on REQUEST_CODE_QR_IMAGE results that carry a data Uri; resultCode is not checked.
     * A new QrCodeScanner is made for each image, but it reports through the same qrCodeListener
     * as the live feed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_QR_IMAGE && data != null) {
            val uri = data.data
            if (uri != null) {
                val imageContext = if (activity != null) {
                    activity?.applicationContext
                } else {
                    fragment?.requireContext()
                }
                val img = imageContext?.let {
                    InputImage.fromFilePath(it, uri)
                }

                val scanner = QrCodeScanner(qrCodeListener)
                if (img != null) {
                    scanner.scan(img, null)
                }
            }
        }
    }

    /**
     * Detaching runs onStop, so a view that is re-attached needs initialize again to get a
     * listener and a bound camera.
     */
    override fun onDetachedFromWindow() {
        onStop()
        super.onDetachedFromWindow()
    }

    /**
     * Only turns the torch off; the camera stays bound and the listener stays set.
     */
    fun onPause() {
        torchTurnedOn = false
        toggleFlash(torchTurnedOn)
    }

    /**
     * toggleFlash runs before camera is cleared because it needs the camera to switch the torch
     * off. The camera is dropped here without being unbound from the provider.
     */
    fun onStop() {
        torchTurnedOn = false
        toggleFlash(torchTurnedOn)
        qrScannerListener = null
        camera = null
    }

    /**
     * bluQMenuCamera is hidden only when both buttons are hidden. For example, (false, true) keeps
     * the menu showing just the flash group.
     */
    fun setButtonVisibility(showGallery: Boolean, showFlash: Boolean) {
        binding.bluQGalleryButton.visibility = if (showGallery) View.VISIBLE else View.GONE
        binding.bluQFlashGroup.visibility = if (showFlash) View.VISIBLE else View.GONE
        binding.bluQMenuCamera.visibility =
            if (showGallery || showFlash) View.VISIBLE else View.GONE
    }

    /**
     * One of the two setContextParent overloads must be called before the gallery button is used.
     */
    fun setContextParent(activity: AppCompatActivity) {
        this.activity = activity
    }

    fun setContextParent(fragment: Fragment) {
        this.fragment = fragment
    }

    companion object {
        /**
         * The gallery picker is started with this code, and onActivityResult accepts no other.
         */
        private const val REQUEST_CODE_QR_IMAGE = 1001
        private const val INIT_CAMERA_ERROR_MESSAGE = "Error starting camera"
    }
}
