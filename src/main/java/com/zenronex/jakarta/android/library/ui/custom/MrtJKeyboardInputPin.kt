/*
 * Composite PIN-entry view with a pin field above a three-column keypad. Every key tap goes
 * through the companion handleKeyPress, which edits the field and notifies listener once six
 * characters are present. listener must be assigned before the sixth digit is typed, or the
 * lateinit access throws.
 */
package com.zenronex.jakarta.android.library.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.zenronex.jakarta.android.databinding.LayoutKeyboardBinding
import com.zenronex.jakarta.android.library.ui.adapter.MrtJKeyboardAdapter
import com.zenronex.jakarta.android.utillities.enums.KeyboardType
import com.zenbevex.utils.exts.isPositive
import com.zenbevex.utils.exts.textValue

class MrtJKeyboardInputPin(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

  private val binding: LayoutKeyboardBinding =
      LayoutKeyboardBinding.inflate(LayoutInflater.from(context), this, true)

  private val code get() = binding.pinView.textValue()

  private val pinView = binding.pinView

  lateinit var listener: PinFilledListener

  /**
   * Lazy, so it is first built inside init. The twelve keys fill the three-column grid as four
   * rows, with EMPTY to the left of ZERO and DELETE to its right.
   */
  private val mrtJKeyboardAdapter by lazy {
    MrtJKeyboardAdapter(
        context,
        mutableListOf(
            KeyboardType.ONE,
            KeyboardType.TWO,
            KeyboardType.THREE,
            KeyboardType.FOUR,
            KeyboardType.FIVE,
            KeyboardType.SIX,
            KeyboardType.SEVEN,
            KeyboardType.EIGHT,
            KeyboardType.NINE,
            KeyboardType.EMPTY,
            KeyboardType.ZERO,
            KeyboardType.DELETE
        )
    ) { handleKeyPress(this, it) }
  }

  init {
    with(binding.rvKeyboard) {
      adapter = mrtJKeyboardAdapter
      layoutManager = GridLayoutManager(this.context, 3)
    }
  }

  fun clearPin() {
    binding.pinView.setText("")
  }

  fun resetAdapterFlag() {
    mrtJKeyboardAdapter.enabled = false
  }

  companion object {
    /**
     * It lives in the companion and takes the view explicitly; the adapter's lambda passes this
     * instance. DELETE trims the last character of the field's Editable in place. Any other key,
     * EMPTY included, appends its string resource, but only while code is shorter than six.
     */
    fun handleKeyPress(pin: MrtJKeyboardInputPin, number: KeyboardType) {
      val pinView = pin.pinView
      val pinValue = pinView.text
      val length = pinValue?.length

      when (number) {
        KeyboardType.DELETE -> {
          if (length != null && length.isPositive()) {
            pinValue?.delete(length - 1, length)
          }
        }
        else -> {
          // The PIN is complete after six digits
          if (pin.code.length < 6) {
            pinView.append(pin.context.getString(number.item))
            // This fires only on the press that takes the length from 5 to 6. Later presses fail
            // the check above, so one fill gives one call until text is deleted.
            if (pin.code.length == 6) pin.listener.onPinFilled(pin.code)
          }
        }
      }
    }
  }

  interface PinFilledListener {
    fun onPinFilled(code: String)
  }
}
