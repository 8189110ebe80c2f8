/*
 * String helpers for reading a URI query parameter, keeping only digits, and grouping a number by
 * thousands.
 */
package com.zenronex.jakarta.android.utillities.ext

import android.net.Uri

import androidx.core.net.toUri

import com.zenbevex.utils.exts.orZero

import java.text.DecimalFormat
import java.text.NumberFormat

fun String.getQueryParam(queryParam: String): String {
    val uri: Uri = this.toUri()
    // A missing parameter gives "" instead of null.
    return uri.getQueryParameter(queryParam) ?: ""

}

fun CharSequence?.stripNonDigits(): String =
    this.toString().replace("\\D".toRegex(), "")

fun String.formatThousands(): String {
    val formatter: NumberFormat = DecimalFormat("#,###")
    var value = 0.0
    try {
        // Non-numeric text becomes 0 and is formatted as "0". Decimals round away under "#,###",
        // so "1234.5" gives "1,234" in a locale that groups with commas.
        value = toDoubleOrNull().orZero()
    } catch (e: NumberFormatException) {
    }
    return formatter.format(value)
}
