package com.zenbevex.nucleosnucleo.view

/**
 * A view that shows a validation error of its own.
 */
interface ErrorableView {
    fun hideError()
    fun showError(errorMessage: String)
    /**
     * Whether an error is shown now, as set by showError and hideError.
     */
    fun hasError(): Boolean
}
