package com.zenbevex.validacion.rules

import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.zenbevex.nucleosnucleo.view.InputView

/**
 * A rule on the input's text: a TextInputLayout's field, a text view's text, or an InputView's text.
 */
open class TextRule(
    override val errorMessage: String,
    private val check: (String) -> Boolean
) : Rule {

    /**
     * A layout with no EditText, or any other view type, is checked as an empty string, so a
     * not-empty rule always fails on it.
     */
    override fun isValid(input: View): Boolean = check(
        when (input) {
            is TextInputLayout -> input.editText?.text?.toString().orEmpty()
            is TextView -> input.text.toString()
            is InputView -> input.text
            else -> ""
        }
    )
}
