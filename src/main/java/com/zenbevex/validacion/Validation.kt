package com.zenbevex.validacion

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.zenbevex.nucleosnucleo.view.ErrorableView
import com.zenbevex.validacion.rules.Rule

/**
 * The rules of one input, checked in order: the first that fails puts its message on the input
 * (a TextInputLayout's error or an ErrorableView's error label); when all pass the error is
 * cleared.
 */
class Validation(val input: View, val validations: List<Rule>) {

    fun isValid(): Boolean {
        // firstOrNull stops at the first failing rule, so later rules never run and only that
        // rule's message shows.
        val failed = validations.firstOrNull { !it.isValid(input) }
        // Other view types show no error; the result is still returned.
        when (input) {
            is TextInputLayout -> input.error = failed?.errorMessage
            is ErrorableView ->
                if (failed == null) input.hideError() else input.showError(failed.errorMessage)
        }
        return failed == null
    }
}
