/*
 * Works like the payment amount field, but for a tip: each change is re-parsed from its digits,
 * written back formatted with the cursor at the end, coloured, and passed to the one registered
 * callback. It has no minimum or maximum, so the title and helper line are set once in the
 * constructor and never change with the amount.
 */
package com.zenronex.jakarta.android.feature.martipay.presentation.custom

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.LayoutMartipayInputAmountBinding
import com.zenronex.jakarta.android.utillities.enums.KeyboardType
import com.zenronex.jakarta.android.utillities.ext.formatThousands
import com.zenronex.jakarta.android.utillities.ext.stripNonDigits
import com.zenronex.jakarta.android.utillities.ext.toFormattedAmount
import com.zenbevex.utils.exts.isMoreThanZero
import com.zenbevex.utils.exts.toIntSafely

class MartipayTipInputAmountView : LinearLayout {
	private var onAmountChanged: ((Int) -> Unit)? = null

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		val textChangeListener = object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				// The full text is re-read on every change, so separators never reach the number
				// that the callback receives.
				val inputNumber = s.stripNonDigits().toIntSafely()
				val watcher = this
				binding.etPaymentAmount.apply {
					// Detach while reformatting so the change does not re-enter this watcher
					removeTextChangedListener(watcher)
					setText(inputNumber.toFormattedAmount())
					setSelection(length())
					addTextChangedListener(watcher)
					val textColor = if (inputNumber == 0) R.color.colorSecondaryBlack else R.color.colorMainBlack
					setTextColor(ContextCompat.getColor(context, textColor))
				}
				onAmountChanged?.invoke(inputNumber)
			}
		}

		binding.etPaymentAmount.run {
			// The starting zero is written before the watcher is attached, so it does not trigger
			// the callback.
			setText(context.getString(R.string.label_number_zero))
			filters = arrayOf(InputFilter.LengthFilter(10))
			addTextChangedListener(textChangeListener)
		}

		// The title and helper text are set after the layout is inflated and stay as set, since no
		// method here touches them again.
		binding.tvTitle.text = context.getString(R.string.tip)
		binding.tvErrorInfo.text = context.getString(R.string.message_tip_merchant)
	}

	private val binding: LayoutMartipayInputAmountBinding by lazy {
		LayoutMartipayInputAmountBinding.inflate(LayoutInflater.from(context), this)
	}

	fun setOnAmountChanged(onAmountChanged: (Int) -> Unit) {
		this.onAmountChanged = onAmountChanged
	}

	fun setEditable(editable: Boolean) {
		binding.etPaymentAmount.apply {
			isFocusable = editable
			isFocusableInTouchMode = editable
			isClickable = editable
		}
	}

	fun setAmount(amount: Int) {
		// The amount is formatted from its plain string with formatThousands, and setText then
		// passes it through the watcher, which re-parses it.
		val text = amount.toString().formatThousands()
		binding.etPaymentAmount.apply {
			this.setText(text)
			setTextColor(ContextCompat.getColor(context, R.color.colorMainBlack))
		}

		onAmountChanged?.invoke(amount)
	}

	fun setInputKey(inputKey: KeyboardType) {
		binding.etPaymentAmount.run {
			when (inputKey) {
				KeyboardType.DELETE -> {
					// Removes the last displayed character only when the field is non-empty, and
					// the watcher re-parses the remaining digits.
					if (text?.length.isMoreThanZero()) text.toString().substring(
						0, text.toString().length - 1
					).also(::setText)
				}
				KeyboardType.TRIPLE_ZERO -> {
					val inputNumber =
						text.stripNonDigits() + context.getString(inputKey.item)
					val formattedInput = inputNumber.formatThousands()
					// Append only as many zeros as still fit into the 10 character limit
					val zeroRemaining: Int = formattedInput.length - 10
					val inputAmount: String =
						text.toString() + when (zeroRemaining) {
							1 -> context.getString(R.string.label_number_double_zero)
							2 -> context.getString(R.string.label_number_zero)
							// No zero fits any more
							in 3..Int.MAX_VALUE -> ""
							else -> context.getString(R.string.label_number_triple_zero)
						}

					setText(inputAmount)
				}
				else -> {
					// Digit keys append their string resource and leave parsing and formatting to
					// the watcher.
					val inputAmount = text.toString() + context.getString(inputKey.item)

					setText(inputAmount)
				}
			}
		}
	}
}
