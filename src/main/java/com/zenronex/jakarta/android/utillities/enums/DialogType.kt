/*
 * Dialog variants, each holding a private string resource for its title text.
 */
package com.zenronex.jakarta.android.utillities.enums

import androidx.annotation.StringRes
import com.zenronex.jakarta.R

enum class DialogType(@StringRes private val title: Int) {
    LONG(R.string.label_type_dialog_long), SHORT(R.string.label_type_dialog_short),
    NEUTRAL(R.string.label_type_dialog_neutral)
}
