/*
 * Holds ValidacionCheckBox children and adds its own error label, so the group can show, hide and
 * report one validation error. setOnChangeListener must run first: until then the label is null,
 * showError does nothing and hasError returns false. The child lists are rebuilt from the current
 * children on every read. Boxes added later are therefore seen, but they only get the change
 * callback if setOnChangeListener is called again.
 */
package com.zenbevex.validacion.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zenronex.jakarta.R
import com.zenbevex.nucleosnucleo.view.ErrorableView

class ValidacionCheckBoxGroup(
    context: Context,
    attributeSet: AttributeSet
) : LinearLayout(context, attributeSet), ErrorableView {

    private val childView: List<ValidacionCheckBox>
        get() = childs.filterIsInstance<ValidacionCheckBox>()

    companion object {
        const val DEFAULT_VALUE = 0
    }

    var errorTextView: TextView? = null
        private set

    val childCheckBoxes: List<ValidacionCheckBox>
        get() = childs
            .filterIsInstance<ValidacionCheckBox>()

    val childs: List<ValidacionCheckBox>
        get() = (0 until childCount).mapNotNull { getChildAt(it) as? ValidacionCheckBox }


    override fun hideError() {
        errorTextView?.visibility = View.GONE
        errorTextView?.error = null
    }

    override fun showError(errorMessage: String) {
        errorTextView?.let {
            it.visibility = View.VISIBLE
            it.setError(errorMessage, null)
            it.text = errorMessage
        }
    }

    override fun hasError(): Boolean {
        // Tracks the error set by showError and cleared by hideError, not the label's visibility.
        return errorTextView?.error != null
    }

    fun setOnChangeListener(onChange: (checkbox: ValidacionCheckBox, isSelected: Boolean) -> Unit) {
        // The first call adds an error label to the layout, hidden and coloured for errors.
        errorTextView = errorTextView ?: TextView(context).also { addView(it) }.also { it.visibility = View.GONE }
            .also { it.setTextColor(resources.getColor(R.color.colorErrorMessage)) }
        // This keeps the label hidden and clears any error, so hasError
        // reports false right after setup.
        hideError()

        // The callback gets the box itself along with its new checked state.
        for (child in childView) {
            child.setOnCheckedChangeListener { buttonView, isChecked ->
                onChange(child, isChecked)
            }
        }
    }

    fun setChecked(list: List<ValidacionCheckBox>) {
        for (child in list) {
            // first throws NoSuchElementException if a listed box is not a direct child. Boxes not
            // in the list are left as they are, not unchecked.
            childView.first { it == child }.isChecked = true
        }
    }
}
