package com.zenbevex.validacion.rules

import android.view.View

/**
 * One check on one input; errorMessage is shown on the input when the check fails.
 */
interface Rule {
    val errorMessage: String
    /**
     * Returning false makes Validation put errorMessage on the input.
     */
    fun isValid(input: View): Boolean
}
