package com.zenbevex.utils.exts

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout

// region Reading text

/** The text as a String, empty when there is none. */
fun TextView.textValue(): String = text?.toString().orEmpty()

/** The text as a String. */
fun TextView.getTextValue(): String? = text?.toString()

/** The text of the layout's edit text; null when the layout holds no edit text. */
fun TextInputLayout.getTextValue(): String? = editText?.text?.toString()

/** Same as [TextInputLayout.getTextValue]. */
fun TextInputLayout.getInputText(): String? = getTextValue()

/** Same as [TextInputLayout.getTextValue]. */
fun TextInputLayout.getNullableText(): String? = getTextValue()

/** Same as [TextInputLayout.getTextValue]. */
fun TextInputLayout.getTextString(): String? = getTextValue()

/** Same as [textValue]. */
fun TextView.getTextString(): String = textValue()

// endregion

// region Watching text

/**
 * Calls [block] with the new text after every change. Each call adds one more watcher; none is
 * removed.
 */
fun TextView.onTextChanged(block: (String) -> Unit) {
    // The watcher is anonymous and not returned, so it cannot be removed later; a view set up many
    // times keeps every block.
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Only afterTextChanged reports; a null Editable comes through as an empty string.
        override fun afterTextChanged(s: Editable?) = block(s?.toString().orEmpty())
    })
}

/** Same as [onTextChanged]. */
fun TextView.addTextChangedListener(block: (String) -> Unit) = onTextChanged(block)

/** Same as [onTextChanged]. */
fun TextView.setOnTextChangeListener(block: (String) -> Unit) = onTextChanged(block)

// endregion

/**
 * Gives a field whose text was filled in by the app the look of one the user typed into: no
 * error, and the hint held above the text.
 */
fun TextInputLayout.setIsFilledFormat() {
    // Clears any validation error left from before the text was filled in.
    error = null
    // Keeps the hint collapsed above the field even while the text is empty.
    isExpandedHintEnabled = false
}
