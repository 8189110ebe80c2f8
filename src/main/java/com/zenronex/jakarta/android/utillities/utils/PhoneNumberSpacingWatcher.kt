/*
 * Formats a phone number as it is typed. The spaces are stripped and re-added so that the first
 * group has three characters and the rest have four, and the cursor is kept in range.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.google.android.material.textfield.TextInputEditText

class PhoneNumberSpacingWatcher(textInput: TextInputEditText) : TextWatcher {
    private val editText: EditText = textInput

    override fun onTextChanged(data: CharSequence?, start: Int, before: Int, count: Int) {
        // The leading "0" is skipped, which shifts the count, so "08123456789" becomes "081 2345
        // 6789".
        val source = "0" + data.toString().replace(" ", "")
        val ans = buildString(source.length + 5) {
            for (i in source.indices) {
                if (i == 0) continue
                if (i % 4 == 0) append(' ')
                append(source[i])
            }
        }

        if (data.toString() != ans) {
            var start = editText.selectionStart
            var end = editText.selectionEnd
            // setText calls this watcher again, and that call stops because the text then equals
            // ans. The old selection is clamped because the new text may be shorter.
            editText.setText(ans)
            if (start > ans.length) start = ans.length
            if (start < 0) start = 0
            if (end > ans.length) end = ans.length
            if (end < 0) end = 0
            editText.setSelection(start, end)
            if (before == 0 && count == 1 && ((ans[editText.selectionEnd - 1] == ' '))) {
                editText.setSelection(editText.selectionEnd + 1)
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
}
