/*
 * Text input layout whose setError also switches the error state and box colours. A null or empty
 * message turns error display off and makes the box transparent. Any other message enables it with
 * a soft error fill and a transparent error stroke.
 */
package com.zenronex.jakarta.android.library.ui.custom

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout
import com.zenronex.jakarta.R

class MrtJTextInputLayout(context: Context, attrs: AttributeSet) :
    TextInputLayout(context, attrs) {
  override fun setError(errorText: CharSequence?) {
    super.setError(errorText)
    if (errorText.isNullOrEmpty()) {
      isErrorEnabled = false
      setBoxBackgroundColor(context.getColor(R.color.colorTransparent))
    } else {
      isErrorEnabled = true
      boxBackgroundColor = context.getColor(R.color.colorErrorSoft)
      boxStrokeErrorColor = context.getColorStateList(R.color.colorTransparent)
    }
  }
}
