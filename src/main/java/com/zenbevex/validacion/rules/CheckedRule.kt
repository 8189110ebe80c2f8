package com.zenbevex.validacion.rules

import android.view.View
import android.widget.Checkable

/**
 * The input (a check box) must be checked; it has no message, the box shows no error text.
 */
class CheckedRule : Rule {
    override val errorMessage: String = ""

    /**
     * Any view that is not Checkable always fails this rule.
     */
    override fun isValid(input: View): Boolean = (input as? Checkable)?.isChecked == true
}
