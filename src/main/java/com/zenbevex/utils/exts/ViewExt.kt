package com.zenbevex.utils.exts

import android.content.Context
import android.content.res.Resources
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

// region Visibility

/** Shows the view (VISIBLE). */
fun View.visible() {
    visibility = View.VISIBLE
}

/** Removes the view from the layout (GONE). */
fun View.gone() {
    visibility = View.GONE
}

/** Same as [visible]. */
fun View.show() = visible()

/** Hides the view but keeps its space in the layout (INVISIBLE), unlike [gone]. */
fun View.hide() {
    visibility = View.INVISIBLE
}

/** Same as [visible]. */
fun View.showIt() = visible()

/** Same as [gone]. */
fun View.loseIt() = gone()

/** Same as [visible]. */
fun View.showView() = visible()

/** Same as [gone]. */
fun View.hideView() = gone()

/** VISIBLE when [condition] holds, GONE otherwise. */
fun View.takeVisibleIf(condition: Boolean) = if (condition) visible() else gone()

/** True only for VISIBLE; INVISIBLE and GONE both count as not visible. */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

/** True only for GONE. */
fun View.isGone(): Boolean = visibility == View.GONE

// endregion

// region Enabled state

/** Lets the view take clicks again. */
fun View.enable() {
    isEnabled = true
}

/** Stops the view from taking clicks. */
fun View.disable() {
    // A disabled view gets no click callbacks, safe-click ones included.
    isEnabled = false
}

/** Same as [enable]. */
fun View.enableButton() = enable()

/** Same as [disable]. */
fun View.disableButton() = disable()

/** Same as [enable]. */
fun View.enableView() = enable()

/** Same as [disable]. */
fun View.disableView() = disable()

// endregion

// region Clicks

/** Runs [block] with the clicked view on every click; a later call replaces the listener. */
infix fun View.onClick(block: (View) -> Unit) = setOnClickListener { block(it) }

/** Same as [onClick]. */
fun View.click(block: (View) -> Unit) = onClick(block)

/** Same as [onClick]. */
fun View.setOnClick(block: (View) -> Unit) = onClick(block)

/** Same as [onClick]. */
fun View.setOnClickAction(block: (View) -> Unit) = onClick(block)

/** Same as [onClick]. */
fun View.submitClick(block: (View) -> Unit) = onClick(block)

/** Clicks closer than this to the last one that ran are dropped by the safe-click listeners. */
private const val SAFE_CLICK_INTERVAL_MS = 600L

/**
 * Runs [block] on a click unless the previous click that ran was less than
 * [SAFE_CLICK_INTERVAL_MS] ago, so a double tap opens a screen or sends a request only once.
 */
fun View.setOnSafeClick(block: (View) -> Unit) {
    // Kept per listener: each setOnSafeClick call starts afresh, and other views' clicks do not
    // count. 0 lets the first click through once the device has been up longer than the interval.
    var lastClickAt = 0L
    setOnClickListener {
        // elapsedRealtime, not wall-clock time, so a clock change cannot block or release clicks.
        val now = SystemClock.elapsedRealtime()
        // Measured from the last click that ran: with runs at 1000 ms and 1700 ms, a tap at 1400
        // ms is dropped (400 < 600).
        if (now - lastClickAt >= SAFE_CLICK_INTERVAL_MS) {
            // Only accepted clicks move the mark, so steady tapping still gets one run per
            // interval.
            lastClickAt = now
            block(it)
        }
    }
}

/** Same as [setOnSafeClick]. */
fun View.setOnSafeClickListener(block: (View) -> Unit) = setOnSafeClick(block)

/** Same as [setOnSafeClick]. */
fun View.setSafeOnClickListener(block: (View) -> Unit) = setOnSafeClick(block)

/** Same as [setOnSafeClick]. */
fun View.setOnSingleClickListener(block: (View) -> Unit) = setOnSafeClick(block)

/** Same as [setOnSafeClick]. */
fun View.singleClick(block: (View) -> Unit) = setOnSafeClick(block)

/** Same as [setOnSafeClick]. */
fun View.clickWithThrottle(block: (View) -> Unit) = setOnSafeClick(block)

/** Same as [setOnSafeClick]. */
fun View.onDebounceClickListener(block: (View) -> Unit) = setOnSafeClick(block)

// endregion

// region Layout

/** Sets the relative padding in pixels. */
fun View.applyPadding(start: Int, top: Int, end: Int, bottom: Int) =
    setPaddingRelative(start, top, end, bottom)

/** Sets the margins in pixels; a view whose layout params carry no margins is left as it is. */
fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(left, top, right, bottom)
        // Reassigned so the view requests a new layout; changing the params alone does not.
        layoutParams = it
    }
}

/** This many dp in pixels, at the screen's density. */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

// endregion

// region Keyboard

/** Closes the soft keyboard opened for this view's window. */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

/** Focuses the view and opens the soft keyboard for it. */
fun View.showKeyboard() {
    // Focus comes first because the keyboard opens for the focused view; SHOW_IMPLICIT lets the
    // input method ignore the request.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

// endregion
