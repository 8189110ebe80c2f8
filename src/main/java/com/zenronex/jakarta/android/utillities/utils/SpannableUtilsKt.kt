/*
 * Span helpers: boldSpan bolds the first occurrence of a substring, and appendClickableText
 * appends text with a ClickActionSpanUtils span, adding a font span on Android P and later.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan

import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

import com.zenronex.jakarta.R

fun String.boldSpan(selectedString: String): SpannableStringBuilder {
    // For "Hello World".boldSpan("World") the span covers 6 to 11; if the substring is absent,
    // indexOf gives -1 and setSpan rejects it.
    return SpannableStringBuilder(this).apply {
        setSpan(
            StyleSpan(Typeface.BOLD),
            indexOf(selectedString),
            indexOf(selectedString) + selectedString.length,
            0
        )
    }
}

fun SpannableStringBuilder.appendClickableText(
    context: Context,
    text: String,
    onClick: () -> Unit,
    @FontRes fontResId: Int = R.font.inter_regular
) {
    // A color resource id, not a resolved color value, is passed on.
    val color = R.color.colorPrimary

    // TypefaceSpan taking a Typeface needs API 28, so older devices get the click span without the
    // font.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val typeface =
            Typeface.create(ResourcesCompat.getFont(context, fontResId), Typeface.NORMAL)
        val boldStyleSpan = TypefaceSpan(typeface)
        // The length is captured before appending so that the font span covers exactly the new
        // text.
        val length = this.length
        append(
            text, ClickActionSpanUtils(
                color,
                underlined = false,
                context = context,
                action = { onClick() }
            ), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setSpan(
            boldStyleSpan,
            length,
            this.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    } else {
        append(
            text, ClickActionSpanUtils(
                color,
                underlined = false,
                context = context,
                action = { onClick() }
            ), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}
