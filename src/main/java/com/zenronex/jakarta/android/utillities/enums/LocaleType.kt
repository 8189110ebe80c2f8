/*
 * App languages, each pairing a private label resource with a language code, "in" or "en".
 */
package com.zenronex.jakarta.android.utillities.enums

import androidx.annotation.StringRes
import com.zenronex.jakarta.R

enum class LocaleType(@StringRes private val label: Int, val type: String) {
    INDONESIAN(R.string.label_indonesian, "in"),
    ENGLISH(R.string.label_english, "en")
}
