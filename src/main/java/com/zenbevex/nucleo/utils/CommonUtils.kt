package com.zenbevex.nucleo.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

/**
 * Hides the soft keyboard that the view's window shows.
 */
fun Context.hideKeyboard(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * For fields that open a picker on click: the keyboard is hidden first.
 */
fun Context.onClickButton(view: View) = hideKeyboard(view)

/** Shows the message in a short toast. */
fun Context.showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

/** Same as [showToast]. */
fun Context.showMessage(message: String) = showToast(message)

/** Shows this text in a short toast, with the application context. */
fun String.toast() = ContextProvider.getContext().showToast(this)

/** Same as [toast]. */
fun String.show() = toast()
