/*
 * A radio group that meets the ErrorableView contract without showing anything: it has no error
 * label, the show and hide calls do nothing, and hasError is always false.
 */
package com.zenbevex.validacion.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.zenbevex.nucleosnucleo.view.ErrorableView

class ValidacionRadioGroup(
    context: Context,
    attributeSet: AttributeSet
) : RadioGroup(context, attributeSet), ErrorableView {

    val errorTextView: TextView?
        get() = null

    override fun hideError() {
    }

    override fun showError(errorMessage: String) {
    }

    override fun hasError(): Boolean {
        return false
    }

    /**
     * Selects by the button's id. A button with no id (View.NO_ID, -1) clears the selection
     * instead.
     */
    fun setCheck(radioButton: RadioButton) {
        check(radioButton.id)
    }
}
