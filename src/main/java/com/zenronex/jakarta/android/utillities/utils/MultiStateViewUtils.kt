/*
 * Extension functions that switch a MultiStateView to its empty, error or loading state and fill
 * that state's layout. The empty and error variants look up the same four view ids, set the title
 * and image, show the message only when it is non-empty and show the action button only when an
 * action is given. Only the empty variant colours the button and can set an icon on it.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.kennyc.view.MultiStateView
import com.zenronex.jakarta.R
import com.zenbevex.nucleo.utils.ContextProvider
import com.zenbevex.utils.exts.isNotNull
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible

fun MultiStateView.showMrtJEmptyState(
    title: String,
    message: String = "",
    imageRes: Int = R.drawable.img_marti_default,
    action: Pair<String, () -> Unit>? = null,
    iconRes: Int? = null,
    @ColorInt backgroundColor: Int = ContextCompat.getColor(
        ContextProvider.getContext(),
        R.color.colorPrimary
    )
) {
    // Every lookup below is null-safe, so a state layout lacking any of these ids leaves that part
    // unchanged without failing.
    setViewState(MultiStateView.ViewState.EMPTY)
    val view = getView(MultiStateView.ViewState.EMPTY)
    val tvTitleEmpty = view?.findViewById<TextView?>(R.id.tvTitleEmpty)
    val tvMessageEmpty = view?.findViewById<TextView?>(R.id.tvMessageEmpty)
    val ivSearchEmpty = view?.findViewById<ImageView?>(R.id.imgEmpty)
    val mbtnEmpty = view?.findViewById<MaterialButton?>(R.id.btnEmpty)

    tvTitleEmpty?.let {
        it.text = title
    }
    // An empty message leaves the message view untouched, so it keeps whatever text and visibility
    // it already had.
    if (message.isNotEmpty()) {
        tvMessageEmpty?.let {
            it.text = message
            it.visible()
        }
    }
    ivSearchEmpty?.let {
        it.setImageResource(imageRes)
    }

    // Both the action and the button must exist; iconRes is applied only inside this branch, so an
    // icon without an action is ignored.
    if (action.isNotNull() && mbtnEmpty != null) {
        mbtnEmpty.visible()
        mbtnEmpty.setBackgroundColor(backgroundColor)
        mbtnEmpty.text = action?.first
        mbtnEmpty.onClick { action?.second?.invoke() }
        iconRes?.let {
            mbtnEmpty.icon = ContextCompat.getDrawable(mbtnEmpty.context, it)
        }
    }

}

/**
 * Mirrors the empty variant with the error layout and its own default image, but leaves the
 * button's colour and icon as they are.
 */
fun MultiStateView.showMrtJErrorState(
    title: String,
    message: String = "",
    imageRes: Int = R.drawable.img_marti_failed,
    action: Pair<String, () -> Unit>? = null
) {
    setViewState(MultiStateView.ViewState.ERROR)
    val view = getView(MultiStateView.ViewState.ERROR)
    val tvTitleEmpty = view?.findViewById<TextView?>(R.id.tvTitleEmpty)
    val tvMessageEmpty = view?.findViewById<TextView?>(R.id.tvMessageEmpty)
    val ivSearchEmpty = view?.findViewById<ImageView?>(R.id.imgEmpty)
    val mbtnEmpty = view?.findViewById<MaterialButton?>(R.id.btnEmpty)

    tvTitleEmpty?.let {
        it.text = title
    }
    if (message.isNotEmpty()) {
        tvMessageEmpty?.let {
            it.text = message
            it.visible()
        }
    }
    ivSearchEmpty?.let {
        it.setImageResource(imageRes)
    }

    // With no action the button keeps its existing visibility.
    if (action.isNotNull() && mbtnEmpty != null) {
        mbtnEmpty.visible()
        mbtnEmpty.text = action?.first
        mbtnEmpty.onClick { action?.second?.invoke() }
    }
}

fun MultiStateView.showLoadingState() {
    setViewState(MultiStateView.ViewState.LOADING)
}
