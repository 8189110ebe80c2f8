/*
 * Combines a ValidacionSpinner with an error label from one layout, giving a spinner field that
 * can show, hide and report a validation error. Both children are found once in init. The error
 * state lives entirely in the label's visibility, and setSelection passes straight through to the
 * inner spinner.
 */
package com.zenbevex.validacion.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.zenronex.jakarta.R
import com.zenbevex.decorado.richview.BaseRichView
import com.zenbevex.nucleosnucleo.view.ErrorableView

class ValidacionSpinnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseRichView(context, attrs), ErrorableView {

    override val layout: Int
        get() = R.layout.validacion_spinner_view

    /**
     * Read from the layout that the base class inflates.
     */
    private lateinit var tvError: TextView

    val errorTextView: TextView
        get() = tvError

    /**
     * The private setter keeps this reference fixed to the inflated child, so callers change the
     * spinner's contents, not which spinner it is.
     */
    lateinit var spinner: ValidacionSpinner
        private set

    init {
        tvError = findViewById(R.id.tvError)
        spinner = findViewById(R.id.spinner)
    }

    var selectedPosition: Int = 0

    override fun hideError() {
        errorTextView.visibility = View.GONE
    }

    override fun showError(errorMessage: String) {
        errorTextView.visibility = View.VISIBLE
        errorTextView.text = errorMessage
    }

    override fun hasError(): Boolean {
        // The error label is visible only while an error is shown.
        return errorTextView.visibility == View.VISIBLE
    }

    /**
     * Any OnItemSelectedListener set on the inner spinner is notified when the position changes.
     */
    fun setSelection(position: Int) {
        spinner.setSelection(position)
    }

}
