/*
 * A voucher-code entry widget with an uppercase alphanumeric field, a clear button, a loading
 * animation and a success panel that replaces the input once a voucher is accepted. The host
 * subscribes with observeVoucherCodeChanges, which reports codes of at least eight characters
 * after a pause in typing. The host then drives the states through showLoading, stopLoading,
 * showError and showVoucherSuccess. debounceJob is shared across text changes so that only the
 * latest pending report survives.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation.views

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.LayoutVoucherCodeInputBinding
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketVoucher
import com.zenronex.jakarta.android.utillities.ext.textChanges
import com.zenbevex.nucleo.utils.extensions.isValidContextForGlide
import com.zenbevex.utils.exts.click
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.hideKeyboard
import com.zenbevex.utils.exts.show
import com.zenbevex.utils.exts.showKeyboard
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@SuppressLint("RestrictedApi")
class VoucherCodeView constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    // PROPERTY
    // -----------------------------------------------------------------------
    private var debounceJob: Job? = null
    /**
     * Set through setOnClearButtonClicked and invoked only by the success panel's clear button,
     * not by the plain clear button.
     */
    private var clearButtonListener: (() -> Unit)? = null

    private val bindingLazy = lazy {
        // Passing this as the parent attaches the inflated layout directly inside this
        // FrameLayout.
        LayoutVoucherCodeInputBinding.inflate(LayoutInflater.from(context), this)
    }

    private val binding: LayoutVoucherCodeInputBinding by bindingLazy


    // FUNCTION
    // -----------------------------------------------------------------------
    init {
        with (binding) {
            etVoucher.apply {
                // The alphanumeric filter runs before AllCaps, so accepted input is then
                // uppercased. For example, "ab12" becomes "AB12".
                filters = arrayOf(AlphaNumericInputFilter(), InputFilter.AllCaps())
                inputType = InputType.TYPE_CLASS_TEXT
                imeOptions = EditorInfo.IME_ACTION_DONE
            }

            // Clearing the text emits a text change, so an active observer also restores the usage
            // hint through showUseVoucherHint.
            btnClearVoucher.click {
                etVoucher.apply {
                    setText("")
                    setTextColor(ContextCompat.getColor(context, R.color.colorMainBlack))
                }

                btnClearVoucher.hide()
            }

            // Undoes showVoucherSuccess by restoring the input container and its background, then
            // notifies the host that the applied voucher was removed.
            btnClearVoucherSuccess.click {
                etVoucher.apply {
                    setText("")
                    setTextColor(ContextCompat.getColor(context, R.color.colorMainBlack))
                }

                val drawableActiveModel = ContextCompat.getDrawable(context, R.drawable.bg_rounded_8_primary_light_mrtj)
                containerInputVoucher.background = drawableActiveModel
                btnClearVoucher.hide()
                containerVoucherSuccess.hide()
                containerInputVoucher.show()
                clearButtonListener?.invoke()
            }
        }
    }

    /**
     * Resets the error colour and drops focus and the keyboard so the field cannot be edited while
     * a lookup runs.
     */
    fun showLoading() {
        with (binding) {
            pbLoadingVoucher.show()
            pbLoadingVoucher.playAnimation()
            btnClearVoucher.hide()

            etVoucher.apply {
                val colorDefault = ContextCompat.getColor(context, R.color.colorMainBlack)
                setTextColor(colorDefault)
                clearFocus()
                this.hideKeyboard()
            }
        }
    }

    fun observeVoucherCodeChanges(
        scope: LifecycleCoroutineScope,
        listener: (String) -> Unit
    ) {
        // distinctUntilChanged skips emissions whose text equals the previous one, so re-setting
        // the same text does not restart the debounce.
        binding.etVoucher.textChanges().distinctUntilChanged()
            .onEach {
                // Every new text clears any error styling left by showError.
                showUseVoucherHint()
                // Only the last code typed within the delay is reported
                debounceJob?.cancel()

                // Short codes cancel the pending report without starting a new one. "ABCDEFG" (7
                // characters) is never reported, while "ABCDEFGH" is reported 1500 ms after typing
                // stops.
                if (it.toString().length >= MIN_VALID_LENGTH) {
                    // The job runs in the caller's lifecycle scope, so it is also cancelled when
                    // that lifecycle ends.
                    debounceJob = scope.launch {
                        delay(INTERVAL_TYPE_VOUCHER)
                        listener(it.toString())
                    }
                }
            }.launchIn(scope)
    }

    /**
     * The description text changes only when expired is true. Otherwise the current hint stays and
     * only the code turns red.
     */
    fun showError(expired: Boolean) {
        with (binding) {
            btnClearVoucher.show()
            etVoucher.apply {
                val color = ContextCompat.getColor(context, R.color.colorError)
                setTextColor(color)
            }

            if (expired) {
                tvDescriptionVoucher.apply {
                    text = context.getString(R.string.error_voucher_expired)
                    setTextColor(ContextCompat.getColor(context, R.color.colorError))
                }
            }
        }
    }

    /**
     * Reopens the keyboard on the field so the user can correct the code after a lookup.
     */
    fun stopLoading() {
        with (binding) {
            pbLoadingVoucher.pauseAnimation()
            pbLoadingVoucher.hide()
            btnClearVoucher.hide()
            etVoucher.showKeyboard()
        }
    }

    fun showVoucherSuccess(voucher: TicketVoucher) {
        with (binding) {
            containerInputVoucher.hide()
            containerVoucherSuccess.show()

            // When the context is unsuitable for Glide, the logo load is skipped, but the code and
            // description are still filled in.
            if (isValidContextForGlide(context)) {
                val options = RequestOptions()
                    .placeholder(R.drawable.img_placeholder_mrtj_gray)
                    .error(R.drawable.img_placeholder_mrtj_gray)
                Glide.with(context).load(voucher.brandLogo.url).apply(options).into(imgVoucherBrand)
            }
            tvVoucherCode.text = voucher.code
            tvVoucherDescription.text = voucher.description
        }
    }

    fun getVoucherText(): String? = binding.etVoucher.run {
        // Codes shorter than MIN_VALID_LENGTH are treated as absent and return null.
        if (text.toString().length >= MIN_VALID_LENGTH) text?.toString()
        else null
    }

    fun setOnClearButtonClicked(listener: () -> Unit) {
        clearButtonListener = listener
    }

    private fun showUseVoucherHint() {
        with (binding) {
            btnClearVoucher.hide()
            etVoucher.setTextColor(ContextCompat.getColor(context, R.color.colorMainBlack))
            tvDescriptionVoucher.apply {
                text = context.getString(R.string.label_use_voucher_to_discount)
                setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }
        }
    }

    // COMPANION OBJECTS
    // -----------------------------------------------------------------------
    companion object {
        /**
         * Minimum code length before a lookup is triggered or a value is returned by
         * getVoucherText.
         */
        const val MIN_VALID_LENGTH = 8
        /**
         * Debounce delay in milliseconds between the last keystroke and the listener call.
         */
        const val INTERVAL_TYPE_VOUCHER = 1500L
    }

    // CLASS
    // -----------------------------------------------------------------------
    class AlphaNumericInputFilter : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Returning null keeps the inserted text unchanged, and returning "" drops it. The
            // regex must match the whole inserted chunk, so pasting "AB-12" is rejected entirely
            // rather than stripped to "AB12".
            return if (source?.matches(Regex("^[a-zA-Z0-9]+$")) == true) null else ""
        }
    }

}
