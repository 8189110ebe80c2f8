package com.zenbevex.nucleo.utils.extensions

import android.view.View
import android.widget.TextView
import com.kennyc.view.MultiStateView
import com.kennyc.view.MultiStateView.ViewState
import com.zenronex.jakarta.R

/**
 * Switches to the state and hands its view (null when the layout gave none) to block, e.g. to
 * wire a reload button.
 */
private fun MultiStateView.show(state: ViewState, block: ((View) -> Unit)?) {
    // block runs only when the state has a view; otherwise it is skipped.
    viewState = state
    getView(state)?.let { block?.invoke(it) }
}

fun MultiStateView.showContent() = show(ViewState.CONTENT, null)

/** Same as [showContent]. */
fun MultiStateView.showContentState() = showContent()

/** Same as [showContent]. */
fun MultiStateView.viewStateContent() = showContent()

/** Same as [showContent]. */
fun MultiStateView.defaultState() = showContent()

/** Same as [showContent]. */
fun MultiStateView.verifyState() = showContent()

/** Shows the content and hands its view to block. */
fun MultiStateView.showSuccessState(block: (View) -> Unit) = show(ViewState.CONTENT, block)

fun MultiStateView.showLoading() = show(ViewState.LOADING, null)

/** Same as [showLoading]. */
fun MultiStateView.showLoadingState() = showLoading()

/** Same as [showLoading]. */
fun MultiStateView.showProgress() = showLoading()

/** Same as [showLoading]. */
fun MultiStateView.viewStateLoading() = showLoading()

/**
 * Shows the empty view; a message is put in its tvMessageEmpty, made visible.
 */
fun MultiStateView.showEmpty(message: String? = null, block: ((View) -> Unit)? = null) =
    show(ViewState.EMPTY) { view ->
        message?.let { text ->
            view.findViewById<TextView>(R.id.tvMessageEmpty)?.apply {
                // Without a message, the text and its visibility stay as the layout or the last
                // call left them.
                this.text = text
                visibility = View.VISIBLE
            }
        }
        // Runs after the message is set, so block may change it.
        block?.invoke(view)
    }

/** Same as [showEmpty]. */
fun MultiStateView.showEmptyState(message: String? = null, block: ((View) -> Unit)? = null) =
    showEmpty(message, block)

/** Shows the error view and hands it to retryBlock, which wires its reload button. */
fun MultiStateView.showError(retryBlock: ((View) -> Unit)? = null) = show(ViewState.ERROR, retryBlock)

/** Same as [showError]. */
fun MultiStateView.showErrorState(retryBlock: ((View) -> Unit)? = null) = showError(retryBlock)

/** Hides the whole view. */
fun MultiStateView.gone() {
    // Only the visibility changes; viewState stays as it was.
    visibility = View.GONE
}
