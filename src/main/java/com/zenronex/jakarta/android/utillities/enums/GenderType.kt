/*
 * Gender options, each holding a private string resource for its label.
 */
package com.zenronex.jakarta.android.utillities.enums

import androidx.annotation.StringRes
import com.zenronex.jakarta.R

enum class GenderType(@StringRes private val label: Int) {
    MEN(R.string.label_men), WOMEN(R.string.label_women)
}
