package com.zenronex.jakarta.android.feature.martipay.presentation

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityScanQrisCameraBinding
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.InquiryQris
import com.zenronex.jakarta.android.feature.martipay.viewmodel.QrisViewModel
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogInformation
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.onClick
import org.koin.android.ext.android.inject

/**
 * Scans a QRIS code with the camera (or decodes one picked from the gallery), runs the inquiry,
 * and opens the static or dynamic payment screen with the code and the inquiry. The raw code goes
 * under key_qris_payment_id, which the payment screens send as the payment's qrContent.
 */
class ScanQrisCameraActivity : MrtJActivity() {

    /**
     * Holds the code the running inquiry was made for. The success observer sends it as
     * key_qris_payment_id, so it must be set before inquiryQris is called.
     */
    var qrisContent: String = ""
    val qrisViewModel: Lazy<QrisViewModel> = inject()

    private val screen get() = binding as ActivityScanQrisCameraBinding

    /** A picked image is decoded with zxing, like a camera frame. */
    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { decodeImage(it) }?.let {
            // Runs only when a code was decoded. A cancelled pick (null uri) shows nothing, and an
            // image with no readable code shows the error dialog. The text is trimmed, so the
            // inquiry and the payment screens get the same value.
            qrisContent = it.trim()
            qrisViewModel.value.inquiryQris(qrisContent)
        } ?: uri?.let { showScanError() }
    }

    override fun inflateBinding(): ViewBinding = ActivityScanQrisCameraBinding.inflate(layoutInflater)

    override fun initViews() {
        setupToolbar(screen.toolbarScanQris.toolbar, getString(R.string.title_martipay))
        // decodeSingle delivers one result per call, so scanning is armed again after every error.
        screen.barcodeView.decodeSingle(QrisScanResultCallback(this, screen.barcodeView, 0))
    }

    override fun initAction() {
        screen.btnGallery.onClick { galleryLauncher.launch("image/*") }
    }

    override fun initObservers() {
        observe(qrisViewModel.value.inquiryLiveData, ::showLoading, null, { inquiry: InquiryQris ->
            hideLoading()
            // A static code leaves the amount to the payer; a dynamic code fixes it.
            val target = if (inquiry.amount.isEditable) StaticQrisPaymentActivity::class.java
            else DynamicQrisPaymentActivity::class.java
            startActivity(Intent(this, target).apply {
                putExtra("key_qris_payment_id", qrisContent)
                putExtra("key_qris_inquiry", inquiry)
            })
        }, { _, _ ->
            hideLoading()
            // Closing this dialog with try again arms the scanner again, so a failed inquiry never
            // leaves the camera idle.
            showScanError()
        })
    }

    /** Tells the user the code can't be paid, then scans again. */
    private fun showScanError() {
        showMrtJDialogInformation(
            getString(R.string.title_dialog_cannot_scan_qris),
            getString(R.string.message_error_generic),
            getString(R.string.action_try_again)
        ) {
            // A single decode is armed again and the preview resumed, since the previous decode
            // has already been used.
            screen.barcodeView.decodeSingle(QrisScanResultCallback(this, screen.barcodeView, 1))
            screen.barcodeView.resume()
        }
    }

    /** The text of the QR code in the image, or null when none is found. */
    private fun decodeImage(uri: Uri): String? = runCatching {
        // use closes the stream even when decoding throws. No stream, an unreadable image or no
        // code found all end as null through runCatching.
        val bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
        // One ARGB int per pixel: a 1000×800 image needs 800,000 ints, about 3.2 MB.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // zxing throws when no code is found; that throw becomes null through runCatching.
        MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }.getOrNull()

    override fun onResume() {
        super.onResume()
        screen.barcodeView.resume()
    }

    override fun onPause() {
        // The camera runs only between onResume and onPause, so it stops whenever the screen
        // leaves the front.
        screen.barcodeView.pause()
        super.onPause()
    }
}
