/*
 * Builds a short snackbar styled by status without showing it: a rounded background per
 * SnackBarStatus, centered bold 12sp text of up to five lines, side and top margins, and a slide
 * animation. The caller must call show() on the result.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus


fun makeSnackBar(
    view: View,
    message: String,
    status: SnackBarStatus,
    context: Context,
): Snackbar {

    // The when has no else branch, so every SnackBarStatus needs a case here or compilation fails.
    val resId: Int = when (status) {
        SnackBarStatus.SUCCESS -> {
            R.drawable.bg_rounded_10_success
        }
        SnackBarStatus.WARNING -> {
            R.drawable.bg_rounded_10_warning
        }
        SnackBarStatus.ERROR -> {
            R.drawable.bg_rounded_10_error
        }
    }

    val snackBar =
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT)

    val snackBarView = snackBar.view
    // Fresh params replace the snackbar's own, so the margins start at zero and each += acts as a
    // plain assignment.
    val snackBarParam =
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    snackBarParam.gravity = Gravity.CENTER_HORIZONTAL
    snackBarParam.topMargin += snackBarView.resources
        .getDimensionPixelOffset(R.dimen.dimen_42dp)
    snackBarParam.leftMargin += snackBarView.resources
        .getDimensionPixelOffset(R.dimen.dimen_24dp)
    snackBarParam.rightMargin += snackBarView.resources
        .getDimensionPixelOffset(R.dimen.dimen_24dp)
    snackBarView.layoutParams = snackBarParam
    snackBarView.background = ContextCompat.getDrawable(context, resId)
    val textView = snackBar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
    textView.typeface = Typeface.DEFAULT_BOLD
    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
    textView.textSize = 12f
    snackBar.setTextMaxLines(5)
    snackBar.animationMode = Snackbar.ANIMATION_MODE_SLIDE
    // This overrides the LENGTH_SHORT given to make, so the snackbar stays for 2000 ms.
    snackBar.setDuration(2000)

    return snackBar
}
