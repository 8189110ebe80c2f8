/*
 * Shows a payment amount field that reformats whatever is typed or keyed in, checks it against a
 * minimum and a maximum, and reports the parsed whole number to one registered callback. Text
 * arrives from the keyboard, setInputKey or setAmount, and each change passes through one
 * TextWatcher. The watcher reduces the text to its digits, writes it back formatted with the
 * cursor at the end, refreshes the helper line and fires onAmountChanged.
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
import com.zenronex.jakarta.android.utillities.utils.formatRupiah
import com.zenbevex.utils.exts.isMoreThanZero
import com.zenbevex.utils.exts.toIntSafely

class MartipayInputAmountView : LinearLayout {
	/**
	 * The bounds are read only when the text changes, so assigning new values does not refresh the
	 * helper line until the next edit.
	 */
	var maximumPayment: Int = 2_000_000
	var minimumPayment: Int = 1

	private var onAmountChanged: ((Int) -> Unit)? = null

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		val textChangeListener = object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				// The whole field is re-parsed from its digits on each change, so separators typed
				// or deleted by the user never reach the number.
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

				showAmountState(inputNumber)

				onAmountChanged?.invoke(inputNumber)
			}
		}
		binding.etPaymentAmount.run {
			// The starting zero is set before the watcher is attached, so it neither fires the
			// callback nor fills the helper line.
			setText(context.getString(R.string.label_number_zero))
			filters = arrayOf(InputFilter.LengthFilter(10))
			addTextChangedListener(textChangeListener)
		}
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
		binding.etPaymentAmount.apply {
			// This setText goes through the attached watcher like any other edit, and afterwards
			// the main colour is forced even when the amount is 0.
			this.setText(amount.toFormattedAmount())
			setTextColor(ContextCompat.getColor(context, R.color.colorMainBlack))
		}

		onAmountChanged?.invoke(amount)
	}

	/**
	 * Set State of Helper Text info
	 * When amount below min payment --> Error
	 * When amount above max payment --> Error
	 * Otherwise --> Default info
	 */
	private fun showAmountState(inputNumber: Int) {
		binding.run {
			// Both bounds are inclusive: with the defaults, 1 and 2_000_000 show the info text, 0
			// gives the minimum error and 2_000_001 gives the maximum error.
			if (inputNumber < minimumPayment) {
				imgErrorInfo.setImageResource(R.drawable.ic_warning)
				tvErrorInfo.run {
					text =
						context.getString(
							R.string.format_min_transaction,
							context.formatRupiah(minimumPayment.toFormattedAmount())
						)
					setTextColor(ContextCompat.getColor(context, R.color.colorError))
				}
			} else if (inputNumber > maximumPayment) {
				imgErrorInfo.setImageResource(R.drawable.ic_warning)
				tvErrorInfo.run {
					text =
						context.getString(
							R.string.format_max_transaction,
							context.formatRupiah(maximumPayment.toFormattedAmount())
						)
					setTextColor(ContextCompat.getColor(context, R.color.colorError))
				}
			} else {
				imgErrorInfo.setImageResource(R.drawable.ic_info_gray)
				tvErrorInfo.run {
					text = context.getString(R.string.label_amount_matches_confirmation)
					setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryBlack))
				}
			}
		}
	}


	fun setInputKey(inputKey: KeyboardType) {
		binding.etPaymentAmount.run {
			when (inputKey) {
				KeyboardType.DELETE -> {
					// Drops the last displayed character only when the field is non-empty, and the
					// watcher then re-parses what is left.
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
					// Any other key appends its own string resource, and the watcher turns the
					// result into a number and reformats it.
					val inputAmount = text.toString() + context.getString(inputKey.item)

					setText(inputAmount)
				}
			}
		}
	}
}
