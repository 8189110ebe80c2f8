/*
 * Number display helpers: dp-to-pixel conversion from the system display density, plus rupiah
 * currency formatting in the id-ID locale.
 */
package com.zenronex.jakarta.android.utillities.ext

import android.content.res.Resources
import android.util.DisplayMetrics

import java.text.NumberFormat
import java.util.Locale

val Int.dpToPx: Int
    get() {
        val metrics: DisplayMetrics = Resources.getSystem().displayMetrics
        // The result is truncated, not rounded; 3 dp at density 2.75 is 8.25, which gives 8 px.
        return (this * metrics.density).toInt()
    }

fun Double.formatRupiah(): String {
    val locale = Locale("id", "ID")
    val formatter = NumberFormat.getCurrencyInstance(locale).apply {
        // Rupiah is shown without decimals, so 1500.6 rounds to 1.501.
        maximumFractionDigits = 0
    }
    val rawFormatted = formatter.format(this)

    // Drops the first two characters, the leading currency symbol, then re-adds "Rp " so that a
    // space separates the symbol from the number.
    val numberOnly = rawFormatted.substring(2, rawFormatted.length)
    return "Rp %s".format(numberOnly)
}

/** The amount with thousands separators, as the amount inputs show it (1500000 → "1,500,000"). */
fun Int.toFormattedAmount(): String = toString().formatThousands()
