/*
 * Search toolbar view. Its init sets the toolbar colours and back navigation, and wires the search
 * field's text, focus and cancel callbacks; none of these take effect until init is called. Every
 * text or focus change re-runs updateCancelButton, so the cancel button shows only while the field
 * holds text.
 */
package com.zenronex.jakarta.android.library.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.LayoutSearchableToolbarBinding
import com.zenronex.jakarta.android.utillities.utils.FocusChangeListener
import com.zenbevex.nucleo.utils.hideKeyboard
import com.zenbevex.utils.exts.getColorCompat
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.setOnTextChangeListener
import com.zenbevex.utils.exts.textValue
import com.zenbevex.utils.exts.visible

class MrtJSearchableToolbar(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
  private val binding: LayoutSearchableToolbarBinding =
      LayoutSearchableToolbarBinding.inflate(LayoutInflater.from(context), this)

  val value: String get() = binding.edtSearch.textValue()
  val editText get() = binding.edtSearch
  val textInputLayout get() = binding.tilSearch

  /**
   * The button is shown when value is non-empty and gone otherwise, so it always matches the
   * current field text.
   */
  private fun updateCancelButton() {
    binding.btnCancel.apply {
      when {
        value.isNotEmpty() -> visible()
        else -> gone()
      }
    }
  }

  fun init(
      hint: String,
      onBackPressed: () -> Unit,
      onTextChange: (String) -> Unit,
      onBtnCancelPressed: (() -> Unit)? = null,
      onEditTextGainFocus: (() -> Unit)? = null,
  ) = with(binding) {
    toolbar.apply {
      setBackgroundColor(context.getColorCompat(R.color.colorPrimary))
      setTitleTextColor(context.getColorCompat(R.color.colorWhite))
      setNavigationIconTint(context.getColorCompat(R.color.colorWhite))
      setNavigationOnClickListener { onBackPressed() }
    }

    edtSearch.apply {
      setHint(hint)
      setOnTextChangeListener {
        updateCancelButton()
        onTextChange(it)
      }

      // Both focus branches refresh the cancel button, whichever way focus moves. Only the second
      // branch hides the soft keyboard, using btnCancel as the view.
      onFocusChangeListener =
          FocusChangeListener(
              {
                updateCancelButton()
                onEditTextGainFocus?.invoke()
              },
              {
                updateCancelButton()
                edtSearch.context.hideKeyboard(btnCancel)
              })
    }

    // The caller's callback runs before the text is cleared, so it can still read value. Clearing
    // the text to null empties the field, and the following update then hides the button.
    btnCancel.onClick {
      onBtnCancelPressed?.invoke()
      editText.text = null
      updateCancelButton()
      context.hideKeyboard(btnCancel)
    }
  }
}
