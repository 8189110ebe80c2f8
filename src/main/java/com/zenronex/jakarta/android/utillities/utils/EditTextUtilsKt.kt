package com.zenronex.jakarta.android.utillities.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.zenronex.jakarta.android.library.ui.custom.MrtJTextInputLayout
import com.zenbevex.utils.exts.getInputText

/**
 * Strips only plain spaces, so spaced phone input compares as bare digits.
 */
internal fun MrtJTextInputLayout.getTextWithoutSpaces(): String {
    return getInputText().orEmpty().replace(" ", "")
}

/**
 * Groups the digits typed into this field in fours with spaces, e.g. "0812 3456 7890";
 * getTextWithoutSpaces reads the bare digits back.
 */
fun EditText.setPhoneNumberSpacing() {
    addTextChangedListener(object : TextWatcher {
        private var formatting = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable) {
            if (formatting) return
            val spaced = s.toString().replace(" ", "").chunked(4).joinToString(" ")
            if (spaced != s.toString()) {
                // The replace calls this watcher again; the flag stops that second pass.
                formatting = true
                s.replace(0, s.length, spaced)
                formatting = false
            }
        }
    })
}
