/*
 * Wraps an auto-complete text field and an error label from one layout into a single input. It
 * reports the typed text and can show, hide and report a validation error. Both child views are
 * looked up once in init, and every later member reads them directly. showError and hideError only
 * toggle and fill the label, and hasError reads the label's state back.
 */
package com.zenbevex.validacion.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.zenronex.jakarta.R
import com.zenbevex.decorado.richview.BaseRichView
import com.zenbevex.nucleosnucleo.view.ErrorableView
import com.zenbevex.nucleosnucleo.view.InputView

class ValidacionAutoCompleteTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseRichView(context, attrs), ErrorableView, InputView {

    override val layout: Int
        get() = R.layout.validacion_auto_complete_text_view

    private lateinit var tvError: TextView

    val errorTextView: TextView
        get() = tvError

    lateinit var autoCompleteTextView: AppCompatAutoCompleteTextView

    init {
        tvError = findViewById(R.id.tvError)
        autoCompleteTextView = findViewById(R.id.autoCompleteTextView)
    }

    /**
     * Read fresh on each access, so it always matches what was typed or picked from the
     * suggestions.
     */
    override val text: String
        get() = autoCompleteTextView.text.toString()

    override fun hideError() {
        tvError.visibility = View.GONE
    }

    override fun showError(errorMessage: String) {
        tvError.visibility = View.VISIBLE
        tvError.text = errorMessage
    }

    override fun hasError(): Boolean {
        // Reflects an error shown through showError, or an error icon set on the label elsewhere.
        return tvError.visibility == View.VISIBLE || tvError.error != null
    }
}
