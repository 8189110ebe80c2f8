/*
 * Shows a live camera preview for one document type, takes one photo, lets the user retry or keep
 * it, and passes the kept image to a listener as a Base64 JPEG string. setup must run first: it
 * creates the camera for the chosen lens, picks localized titles and starts the preview through
 * resetPreview. A capture click stores a rotated bitmap and shows the retry/save controls. A save
 * click crops that bitmap to the overlay frame and encodes it. The instance and the companion
 * click handlers share the fotoapparat, capturedBitmap and readyToCapture state.
 */
package com.bravinor.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.AttributeSet
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout

import app.uri.BluLogConfig

import com.bravinor.R
import com.bravinor.databinding.BluCameraViewBinding
import com.bravinor.util.BluSharedPrefStorage

import io.fotoapparat.Fotoapparat
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.result.BitmapPhoto
import io.fotoapparat.result.transformer.originalResolution
import io.fotoapparat.selector.highestResolution
import io.fotoapparat.selector.aspectRatio
import io.fotoapparat.selector.back
import io.fotoapparat.selector.firstAvailable
import io.fotoapparat.selector.front
import io.fotoapparat.selector.off
import io.fotoapparat.selector.on

import java.io.ByteArrayOutputStream
import java.util.EventListener
import java.util.Locale

import kotlin.math.min
import kotlin.math.roundToInt

internal class BluCameraView(context: Context, attributeSet: AttributeSet? = null) :
    ConstraintLayout(context, attributeSet), EventListener {

    /**
     * Assigned once in init from the inflated layout; every control below is reached through it.
     */
    private val binding: BluCameraViewBinding
    /**
     * Cleared by release; when null at save time the image is dropped and the preview restarts.
     */
    private var listener: ImageCaptureListener? = null
    private val prefStorage = BluSharedPrefStorage.create(context)


    /**
     * Created in setup, so any call that reaches it before setup throws; release checks
     * isInitialized for that reason.
     */
    private lateinit var fotoapparat: Fotoapparat
    /**
     * Null until setup; the capture and save handlers read it with !!, so they rely on setup
     * having run.
     */
    private var docType: String? = null
    private var lensType: LensType

    // Prefer a 16:9 resolution, fall back to 4:3
    private val configuration: CameraConfiguration by lazy {
        val resolution = firstAvailable(
            aspectRatio(1.7777778f, highestResolution(), 0.0),
            aspectRatio(1.3333334f, highestResolution(), 0.0)
        )
        CameraConfiguration(pictureResolution = resolution, previewResolution = resolution)
    }

    /**
     * The rotated photo awaiting save; this view owns it and recycles it on reset and release.
     */
    private var capturedBitmap: Bitmap? = null
    /**
     * Becomes true only in resetPreview and false on each capture click, so a second tap during a
     * capture is ignored until retry, save or setup.
     */
    var readyToCapture = false
        private set

    init {
        // Inflated with attachToRoot false and then added by hand, so the returned view is the
        // layout root that the binding needs.
        LayoutInflater.from(context).inflate(R.layout.blu_camera_view, this, false).also {
            this.addView(it)
            binding = BluCameraViewBinding.bind(it)
        }
        // Back lens until setup picks the lens from the document type.
        lensType = LensType.BACK

        bindClickListeners()
    }
    /**
     * Each handler is a companion function that receives this view, so it can reach private state
     * without capturing extra references.
     */
    fun bindClickListeners() {
        binding.capture.setOnClickListener { onCaptureClick(this, it) }
        binding.switchCamera.setOnClickListener { onSwitchCameraClick(this, it) }
        binding.flash.setOnClickListener { onFlashClick(this, it) }
        binding.retry.setOnClickListener { onRetryClick(this, it) }
        binding.save.setOnClickListener { onSaveClick(this, it) }
    }

    /**
     * Hides or shows the pre-capture controls together with the per-document options.
     */
    private fun setCameraControlVisibility(visibility: Int) {
        binding.assistiveTitle.visibility = visibility
        binding.capture.visibility = visibility
        setCameraOptionVisibility(visibility)
    }

    private fun setCameraOptionVisibility(visibility: Int) {
        // Only profile offers lens switching, only ktp offers flash, and every other type hides
        // both.
        when (docType) {
            "profile" -> {
                binding.switchCamera.visibility = visibility
                binding.flash.visibility =
                    if (visibility == View.VISIBLE && lensType == LensType.FRONT) {
                        View.GONE
                    } else visibility
            }
            "ktp" -> {
                // For ktp the saved flash choice is restored and pushed to the camera, so this
                // branch needs fotoapparat to exist already.
                val isFlashEnabled =
                    prefStorage.getPreferences().getBoolean("BLU_IS_FLASH_ON", false)
                binding.switchCamera.visibility = View.GONE
                binding.flash.visibility = visibility
                binding.flash.isSelected = isFlashEnabled
                fotoapparat.updateConfiguration(
                    UpdateConfiguration(
                        flashMode = if (isFlashEnabled) on() else off()
                    )
                )
            }
            else -> {
                binding.switchCamera.visibility = View.GONE
                binding.flash.visibility = View.GONE
            }
        }
    }

    private fun setupOverlayFrame(docType: String) {
        binding.frameView.documentType = docType

        // The title's position is only known after layout, so this listener waits for the first
        // layout pass, hands the title's bottom edge (y plus height) to the frame and then removes
        // itself so it runs once.
        binding.documentTitle.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.frameView.titleBottomPosition = binding.documentTitle.y.roundToInt() + binding.documentTitle.height
                binding.documentTitle.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }

        })
        // Redraws the frame with the new document type.
        binding.frameView.invalidate()

    }

    /**
     * Can be called more than once: the listener is dropped, the camera is stopped only if it was
     * created, and any held bitmap is recycled.
     */
    fun release() {
        listener = null
        if (this::fotoapparat.isInitialized) {
            fotoapparat.stop()
        }
        capturedBitmap?.recycle()
        capturedBitmap = null
    }

    fun setup(docType: String, lang: String, listener: ImageCaptureListener?) {
        // Stops any earlier camera and frees the old bitmap before a new camera replaces it.
        release()
        this@BluCameraView.docType = docType
        this@BluCameraView.lensType =
            if (docType == "faceEnrollment" || docType == "selfieKtp" || docType == "profile") {
                LensType.FRONT
            } else LensType.BACK
        this@BluCameraView.fotoapparat = Fotoapparat(
            context = context,
            view = binding.previewCamera,
            lensPosition = if (lensType == LensType.FRONT) front() else back()
        )
        // Starts the new camera; the listener is set afterwards because release cleared it.
        resetPreview()
        this.listener = listener
        val trackMessage = "#trackAction setupUi $docType"
        if (BluLogConfig.logLevel != 0) {
            Log.d("BraviNorLog", trackMessage)
        }
        // The locale is changed globally and in this view's resources before the getString calls
        // below, so the titles come from the requested language.
        val resource = resources
        val configuration = resource.configuration
        val locale = Locale(lang)
        Locale.setDefault(locale)
        configuration.setLocale(locale)
        resource.updateConfiguration(configuration, resource.displayMetrics)
        binding.documentTitle.text = when (docType) {
            "ktp" -> context.getString(R.string.ktp_title)
            "npwp" -> context.getString(R.string.npwp_title)
            "faceEnrollment" -> context.getString(R.string.face_title)
            "selfieKtp" -> context.getString(R.string.selfie_ktp_title)
            "signature" -> context.getString(R.string.signature_title)
            "profile" -> context.getString(R.string.profile_title)
            else -> ""
        }
        binding.assistiveTitle.text = when (docType) {
            "ktp" -> context.getString(R.string.ktp_hint)
            "npwp" -> context.getString(R.string.npwp_hint)
            "faceEnrollment" -> context.getString(R.string.face_hint)
            "selfieKtp" -> context.getString(R.string.selfie_ktp_hint)
            "signature" -> context.getString(R.string.signature_hint)
            "profile" -> ""
            else -> ""
        }
        binding.save.text =
            if (docType == "profile") context.getString(R.string.blu_save) else context.getString(R.string.blu_continue)
        binding.retry.text = context.getString(R.string.blu_camera_retry)

        // Runs again after resetPreview already did, now that docType is set, so the ktp flash
        // state is applied.
        setCameraOptionVisibility(View.VISIBLE)
        setupOverlayFrame(docType)
        // Only ktp restores the saved flash selection; every other type starts unselected.
        binding.flash.isSelected = if (docType == "ktp") {
            prefStorage.getPreferences().getBoolean("BLU_IS_FLASH_ON", false)
        } else false
    }

    /**
     * Shared by setup, retry and save: it restarts the camera, re-enables capture, drops the last
     * photo and swaps back to the capture controls.
     */
    fun resetPreview() {
        fotoapparat.start()
        readyToCapture = true
        capturedBitmap?.recycle()
        capturedBitmap = null
        setCameraControlVisibility(View.VISIBLE)
        binding.previewControlGroup.visibility = View.GONE
    }

    /**
     * Detaching from the window frees the camera and bitmap even if the host never calls release.
     */
    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }

    interface ImageCaptureListener {
        fun onImageCaptured(encodedImage: String)
    }

    companion object {
        private fun onCaptureClick(cameraView: BluCameraView, view: View) {
            if (!cameraView.readyToCapture) {
                Log.i(
                    "BraviNorLog",
                    "Blu Camera is not ready to capture, please make sure `initialize` has been called and camera is not capturing"
                )
                return
            }
            cameraView.readyToCapture = false
            val fotoapparat = cameraView.fotoapparat
            fotoapparat.autoFocus()
            // The result arrives later in a callback; the camera is stopped at once so the frozen
            // preview sits behind the retry/save controls.
            fotoapparat.takePicture().toBitmap(originalResolution()).whenAvailable { bitmap: BitmapPhoto? ->
                cameraView.fotoapparat.stop()
                // With a null result no bitmap is stored, but the preview controls still appear;
                // save then just restarts the preview.
                if (bitmap != null) {
                    val rotation = cameraView
                        .run {
                            val type = docType!!
                            // The stored bitmap is rotated by -90 degrees for front-lens face or
                            // profile shots and by 90 degrees otherwise, which swaps its width and
                            // height.
                            if ((type == "faceEnrollment" || type == "selfieKtp" || type == "profile") && lensType == LensType.FRONT) {
                                -90f
                            } else {
                                90f
                            }
                        }

                    val matrix = Matrix()
                    matrix.postRotate(rotation)
                    cameraView.capturedBitmap = bitmap.let {
                        Bitmap.createBitmap(
                            it.bitmap,
                            0,
                            0,
                            it.bitmap.width,
                            it.bitmap.height,
                            matrix,
                            true
                        )
                    }
                }

                cameraView.setCameraControlVisibility(View.GONE)
                cameraView.binding.previewControlGroup.visibility = View.VISIBLE
            }

        }

        /**
         * Switching to the front lens hides and deselects the flash button, and switching back
         * shows it, whatever the document type.
         */
        private fun onSwitchCameraClick(cameraView: BluCameraView, view: View) {
            val fotoapparat = cameraView.fotoapparat
            cameraView.lensType = if (cameraView.lensType == LensType.BACK) {
                fotoapparat.switchTo(front(), cameraView.configuration)
                cameraView.binding.flash.visibility = View.GONE
                cameraView.binding.flash.isSelected = false
                LensType.FRONT
            } else {
                fotoapparat.switchTo(back(), cameraView.configuration)
                cameraView.binding.flash.visibility = View.VISIBLE
                LensType.BACK
            }
        }

        private fun onFlashClick(cameraView: BluCameraView, v: View) {
            // The new selection is saved under BLU_IS_FLASH_ON and sent to the camera as the flash
            // mode; setup reads it back only for ktp.
            v.isSelected = !v.isSelected
            cameraView.fotoapparat.updateConfiguration(
                UpdateConfiguration(
                    flashMode = if (v.isSelected) {
                        cameraView.prefStorage.getPreferences().edit()
                            .putBoolean("BLU_IS_FLASH_ON", true).apply()
                        on()

                    } else {
                        cameraView.prefStorage.getPreferences().edit()
                            .putBoolean("BLU_IS_FLASH_ON", false).apply()
                        off()
                    }
                )
            )


        }

        private fun onRetryClick(cameraView: BluCameraView, view: View) {
            cameraView.resetPreview()
        }

        /**
         * Crops the photo to the part the frame covers, scaled by frame size over display size.
         * For example, with a 1080x1920 display, a 1080x960 frame and a 3024x4032 bitmap, the crop
         * height starts at 2016.
         */
        private fun onSaveClick(cameraView: BluCameraView, view: View) {
            val bm = cameraView.capturedBitmap
            if (bm != null) {
                val docType = cameraView.docType!!
                val frameView = cameraView.binding.frameView
                val verticalScale = frameView.height
                val horizontalScale = frameView.width
                val bmHalfWidth = bm.width / 2
                val bmHalfHeight = bm.height / 2
                val parentV = cameraView.context.resources.displayMetrics.heightPixels
                val parentH = cameraView.context.resources.displayMetrics.widthPixels

                // A positive value means the display is taller than the photo. In that case the
                // crop height grows by the same fraction, capped at the bitmap height: a
                // difference of about 0.444 turns 2016 into roughly 2912.
                val ratioDiffHeight = (parentV.toDouble() / parentH) - (bm.height.toDouble() / bm.width)
                var bitmapHeightToCrop =
                    (verticalScale.toDouble() / parentV * bm.height).toInt()

                val heightMessage = "parentH: $parentV frameH: $verticalScale bitmapH: ${bm.height}"
                if (BluLogConfig.logLevel != 0) {
                    Log.d("BraviNorLog", heightMessage)
                }

                if (ratioDiffHeight > 0.01) {
                    bitmapHeightToCrop = min(
                        bm.height,
                        bitmapHeightToCrop + (bitmapHeightToCrop * ratioDiffHeight).toInt()
                    )
                }

                // Does the same for width. In the example, 0.5625 minus 0.75 is negative, so the
                // width stays 1080/1080×3024 = 3024.
                val ratioDiffWidth =
                    (parentH.toDouble() / parentV) - (bm.width.toDouble() / bm.height)

                var bitmapWidthToCrop =
                    (horizontalScale.toDouble() / parentH * bm.width).toInt()

                val widthMessage = "bitmapWidthToCrop: $bitmapWidthToCrop ratioDiff: $ratioDiffWidth"
                if (BluLogConfig.logLevel != 0) {
                    Log.d("BraviNorLog", widthMessage)
                }

                if (ratioDiffWidth > 0.01) {
                    bitmapWidthToCrop = min(
                        bm.width,
                        bitmapWidthToCrop + (bitmapWidthToCrop * ratioDiffWidth).toInt()
                    )
                }
                // The crop is centred: x = 1512 − 1512 = 0 and y = 2016 − 2912/2 = 560 in the
                // example.
                val croppedBitmap = Bitmap.createBitmap(
                    bm,
                    bmHalfWidth - bitmapWidthToCrop / 2,
                    bmHalfHeight - bitmapHeightToCrop / 2,
                    bitmapWidthToCrop, bitmapHeightToCrop
                )

                val result = when (docType) {
                    "ktp", "npwp", "signature" -> {
                        // Card-like types take a further sub-rectangle given as fractions of the
                        // cropped size. All four keys must hold numbers, or the cast throws.
                        val map = cameraView.binding.frameView.getCropPointAndSize()
                        val pointX =
                            (croppedBitmap.width * (map["pointXRatio"] as Number).toFloat()).roundToInt()
                        val pointY =
                            (croppedBitmap.height * (map["pointYRatio"] as Number).toFloat()).roundToInt()

                        val subWidth =
                            (croppedBitmap.width * (map["widthRatio"] as Number).toFloat()).roundToInt()
                        val subHeight =
                            (croppedBitmap.height * (map["heightRatio"] as Number).toFloat()).roundToInt()

                        Bitmap.createBitmap(
                            croppedBitmap,
                            pointX, pointY, subWidth, subHeight
                        )
                    }
                    else -> {
                        croppedBitmap
                    }
                }

                cameraView.listener?.let {
                    // Quality 70 JPEG bytes are Base64-encoded with NO_WRAP, so the listener gets
                    // a single-line string.
                    val baos = ByteArrayOutputStream()
                    result.compress(Bitmap.CompressFormat.JPEG, 70, baos)

                    val fileString =
                        Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)

                    it.onImageCaptured(fileString)
                } ?: run {
                    cameraView.resetPreview()
                }
            } else {
                cameraView.resetPreview()
            }
        }

    }

}
