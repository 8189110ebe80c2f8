/*
 * Shows a ticket's tap-in or tap-out code as a QR image in a full-screen bottom sheet and keeps it
 * current while the sheet is open. readArguments loads the Ticket and its tap direction.
 * initObserver starts the first fetch and raises the window brightness. Each ticketDetail result
 * either asks the view model for another delayed fetch or, once the matching tap time is set,
 * dismisses the sheet and calls the shared onCloseListener. showQrCode puts a random seed in front
 * of the tap code, encrypts it with DESede, wraps it in '#' and '*', and renders it with ZXing,
 * while onDestroy puts back the saved brightness.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation.bottomsheet

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentQrBottomSheetBinding
import com.zenronex.jakarta.android.feature.ticket.domain.model.Ticket
import com.zenronex.jakarta.android.feature.ticket.viewmodel.TicketViewModel
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.enums.TapType
import com.zenronex.jakarta.android.utillities.utils.getParcelableCompat
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment
import com.zenbevex.nucleo.utils.extensions.viewStateContent
import com.zenbevex.nucleo.utils.extensions.viewStateLoading
import com.zenbevex.nucleo.utils.toast
import com.zenbevex.utils.exts.click
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.observeLiveData
import com.zenbevex.utils.exts.show
import id.co.softorb.library.ByteUtils
import id.co.softorb.library.BytesUtil
import id.co.softorb.library.QRTicket
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.koin.androidx.viewmodel.ext.android.viewModel

class QrBottomSheetDialogFragment :
    NucleoBottomSheetDialogFragment<FragmentQrBottomSheetBinding>() {
    val viewModel: TicketViewModel by viewModel()
    /**
     * Starts as an empty Ticket, is replaced in readArguments and again by every successful
     * ticketDetail result; showQrCode reads it through the fragment reference.
     */
    var ticket =
        Ticket()
    /**
     * Lets the loading state appear only for the first load, so later refreshes keep the current
     * content on screen.
     */
    var firstLoad: Boolean = true
    /**
     * Set once from the argument ticket in readArguments and not updated by later responses, so it
     * alone picks tap-in or tap-out handling in the observer.
     */
    private var tapType = TapType.IN

    /**
     * Captured in initObserver and written back in onDestroy; until initObserver runs it holds 0f.
     */
    private var originalBrightness: Float = 0f
    /**
     * Holds the tap code from the previous successful response, empty until the first one, so the
     * observer can tell whether the code changed.
     */
    private var lastTicketKey = ""
    override val themeResId: Int
        get() = R.style.MrtJBottomSheetDialogTheme_Fullscreen

    override fun getTagName(): String = QrBottomSheetDialogFragment::class.java.simpleName

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean,
    ): FragmentQrBottomSheetBinding {
        // Passes false instead of attachToRoot, so the view is never attached to the container
        // here.
        return FragmentQrBottomSheetBinding.inflate(inflater, container, false)
    }

    override fun initAction() =
        with(binding) {
            imgClose.click {
                dismiss()
            }

            // Both refresh buttons issue the same fetch as the first load in initObserver.
            btnRefreshQr.click {
                viewModel.fetchTicketDetail(ticket.ticketId, true)
            }

            btnRefresh.click {
                viewModel.fetchTicketDetail(ticket.ticketId, true)
            }
        }

    override fun readArguments() {
        // A missing argument falls back to an empty Ticket instead of failing.
        ticket =
            arguments?.getParcelableCompat("key_bottom_sheet_data", Ticket::class.java) ?: Ticket()
        tapType = ticket.tapType
    }

    override fun onDestroy() {
        (requireActivity() as AppCompatActivity).also {
            // The attributes object is changed and then assigned back to the window, because edits
            // to it only take effect once set on the window.
            it.window.attributes.apply {
                screenBrightness = originalBrightness
                it.window.attributes = this
            }
        }
        super.onDestroy()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Forces the sheet to at least the full physical screen height, read from the system
        // resources.
        view.minimumHeight = Resources.getSystem().displayMetrics.heightPixels
    }

    override fun initObserver() {
        // Each result is a pair: first is the refreshed ticket, and second decides whether
        // showQrCode redraws the image.
        viewLifecycleOwner.observeLiveData(
            viewModel.ticketDetail,
            onLoading = {
                if (firstLoad) {
                    firstLoad = false
                    binding.msvBottomSheet.viewStateLoading()
                }
            },
            onSuccess = {
                ticket = it.first
                binding.msvBottomSheet.viewStateContent()

                val currentTicket = ticket
                // true when the tap code is new or has changed since the last response
                var isCodeChanged = true
                if (tapType == TapType.IN) {
                    // Example: a first response with code "A" stores "A"; a second "A" clears
                    // isCodeChanged; a later "B" stores "B" and keeps it true. An empty code
                    // leaves lastTicketKey empty, so every such response counts as changed.
                    val currentCode = currentTicket.tapInCode
                    
                    if (lastTicketKey.isEmpty()) {
                        lastTicketKey = currentCode
                    } else if (lastTicketKey.isNotEmpty() && lastTicketKey != currentCode) {
                        lastTicketKey = currentCode
                    } else if (lastTicketKey.isNotEmpty() && lastTicketKey == currentCode) {
                        isCodeChanged = false
                    }
                    
                    // A zero tapInAt means no tap-in is recorded yet, so another delayed fetch is
                    // requested with the change flag; any other value ends the sheet.
                    if (ticket.tapInAt == 0L) {
                        viewModel.delayedGetTicketDetail(
                            currentTicket.ticketId,
                            isCodeChanged
                        )
                    } else {
                        dismiss()
                        // The listener lives in the companion, so whichever instance assigned it
                        // last is the one called.
                        onCloseListener?.invoke(true)
                    }
                } else {
                    // Same change check as the tap-in branch, applied to tapOutCode.
                    val currentCode = currentTicket.tapOutCode
                    
                    if (lastTicketKey.isEmpty()) {
                        lastTicketKey = currentCode
                    } else if (lastTicketKey.isNotEmpty() && lastTicketKey != currentCode) {
                        lastTicketKey = currentCode
                    } else if (lastTicketKey.isNotEmpty() && lastTicketKey == currentCode) {
                        isCodeChanged = false
                    }
                    
                    if (ticket.tapOutAt == 0L) {
                        viewModel.delayedGetTicketDetail(
                            ticket.ticketId,
                            isCodeChanged
                        )
                    } else {
                        dismiss()
                        onCloseListener?.invoke(true)
                    }
                }
                if (it.second == true) {
                    // Without a true second value the image stays as previously drawn.
                    showQrCode(this)
                }
            },
            onError = { _, error ->
                binding.msvBottomSheet.viewStateContent()
                showQrCode(this)
                error.toString().toast()
            },
        )

        // Runs after the observer is attached; with firstLoad still true, its loading state shows
        // the loading view.
        viewModel.fetchTicketDetail(ticket.ticketId, true)

        (requireActivity() as AppCompatActivity).also {
            it.window.attributes.apply {
                // Saves the current brightness before overriding it so onDestroy can restore it.
                originalBrightness = screenBrightness
                screenBrightness = 1.0f // full brightness
                it.window.attributes = this
            }
        }
    }

    override fun initView() =
        with(binding) {
            if (ticket.paymentId == PaymentMethodType.BUSINESS.id) {
                // Business-payment tickets mark the dialog window secure, which blocks screenshots
                // of it.
                dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }

            // Title and instruction use ticket.tapType, while the station below uses the tapType
            // field; both come from the same argument ticket at this point.
            tvTitleBottomSheet.text =
                getString(ticket.tapType.title)

            tvStation.text =
                ticket.run {
                    // Tap-in shows the start station, tap-out the destination.
                    val station =
                        if (tapType === TapType.IN) {
                            startStation
                        } else {
                            destinationStation
                        }
                    station.name
                }

            tvTicketNumber.text =
                getString(R.string.format_ticket_number, ticket.ticketNumber)

            tvInstruction.text =
                getString(ticket.tapType.instruction)
        }

    companion object {
        /**
         * Called with true after a sheet dismisses itself because the tap was recorded; it stays
         * set across instances until replaced.
         */
        var onCloseListener: ((Boolean) -> Unit)? = null

        fun showQrCode(qrFragment: QrBottomSheetDialogFragment) {
            // With neither code present the image is hidden and nothing else is built.
            if (qrFragment.ticket.tapInCode.isEmpty() && qrFragment.ticket.tapOutCode.isEmpty()) {
                qrFragment.binding.imgQr.hide()
                return
            }
            val context: Context = qrFragment.requireContext()

            // Chooses by ticket.tapType, which comes from the latest response rather than the
            // tapType field.
            val stiDataTicket: String =
                if (qrFragment.ticket.tapType == TapType.IN) {
                    qrFragment.ticket.tapInCode
                } else {
                    qrFragment.ticket.tapOutCode
                }
            val qrTicket = QRTicket()
            // All seeding, encryption and rendering run inside this apply block, so qrTicket.a
            // receives the 8-byte seed only after the image has been set.
            qrTicket.a =
                ByteArray(8).apply {
                    var key: SecretKeySpec? = null
                    val rnd = SecureRandom()
                    // the DESede key, hex-encoded in the setting qr_ticket_key_hex; a shorter one gives no key
                    val BTQKey = BytesUtil.c(context.getString(R.string.qr_ticket_key_hex))
                    // SecretKeySpec is only built from arrays of at least 24 bytes, the DESede key
                    // length.
                    if (BTQKey.size >= 24) {
                        key = SecretKeySpec(BTQKey, "DESede")
                    }

                    for (i in indices) {
                        // nextInt(99) gives 0 to 98, so adding 1 keeps every seed byte in 1 to 99
                        // and never zero.
                        this[i] = (rnd.nextInt(99) + 1).toByte()
                    }

                    BytesUtil.a(this)
                    // hex-encode the random seed with the library's digit table
                    val seedChars = CharArray(size * 2)
                    for (index in indices) {
                        val value = this[index].toInt()
                        // The high and low nibbles index the table; a byte of 75 (0x4B) picks
                        // entries 4 and 11, so the 8-byte seed becomes 16 characters.
                        seedChars[index * 2] = ByteUtils.a[(value and 0xff) ushr 4]
                        seedChars[index * 2 + 1] = ByteUtils.a[value and 0xf]
                    }
                    val seedBTQ = String(seedChars)
                    // The seed characters come first, followed by the tap code.
                    val dataPayment =
                        BytesUtil.c(
                            seedBTQ +
                                stiDataTicket,
                        )

                    val encryptedData =
                        try {
                            // CBC works on whole 8-byte blocks: a 24-byte payload is encrypted as
                            // it is, while a 21-byte one is padded to 24 by PKCS5.
                            val transformation =
                                if (dataPayment.size % 8 != 0) {
                                    "DESede/CBC/PKCS5Padding"
                                } else {
                                    "DESede/CBC/NoPadding"
                                }

                            Cipher.getInstance(transformation).run {
                                init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(ByteArray(8)))
                                doFinal(dataPayment)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }

                    qrTicket.let {
                        val numb = "#"
                        val symbol = "*"
                        val res = numb + BytesUtil.a(encryptedData) + symbol

                        val multiFormatWriter = MultiFormatWriter()
                        var bitmap: Bitmap? = null
                        try {
                            // ZXing is asked for 512 by 512; the loops below use the width and
                            // height the matrix reports.
                            val bitMatrix =
                                multiFormatWriter.encode(
                                    res,
                                    BarcodeFormat.QR_CODE,
                                    512,
                                    512,
                                )

                            val width = bitMatrix.width
                            val height = bitMatrix.height
                            val pixels = IntArray(width * height)
                            val whiteColor = Color.rgb(0xFF, 0xFF, 0xFF)
                            val blackColor = Color.rgb(0x00, 0x00, 0x00)
                            // Rows are written into a flat array at py * width + px, so in a
                            // 512-wide matrix module (3, 2) lands at index 1027; set modules
                            // become black and the rest white.
                            for (py in 0 until height) {
                                val offset = py * width
                                for (px in 0 until width) {
                                    var color = if (bitMatrix.get(px, py)) blackColor else whiteColor
                                    pixels[offset + px] = color
                                }
                            }
                            val myBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            myBitmap.setPixels(pixels, 0, width, 0, 0, width, height)
                            bitmap = myBitmap
                        } catch (e: WriterException) {
                            // An encoding failure leaves bitmap null, so the image view is neither
                            // shown nor changed.
                            bitmap = null
                        }

                        bitmap.let { img ->
                            if (img != null) {
                                qrFragment.binding.imgQr.let { view ->
                                    view.show()
                                    view.setImageBitmap(img)
                                }
                            }
                        }
                    }
                }
        }
    }
}
