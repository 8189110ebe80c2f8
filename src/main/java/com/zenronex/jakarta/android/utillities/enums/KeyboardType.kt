/*
 * Keys of a numeric keypad, each paired with the string resource shown on it.
 */
package com.zenronex.jakarta.android.utillities.enums

import androidx.annotation.StringRes
import com.zenronex.jakarta.R

enum class KeyboardType(@StringRes val item: Int) {
    ONE(R.string.label_number_one),
    TWO(R.string.label_number_two),
    THREE(R.string.label_number_three),
    FOUR(R.string.label_number_four),
    FIVE(R.string.label_number_five),
    SIX(R.string.label_number_six),
    SEVEN(R.string.label_number_seven),
    EIGHT(R.string.label_number_eight),
    NINE(R.string.label_number_nine),
    /**
     * ZERO is declared after NINE, so ordinals differ from digit values: ONE has ordinal 0 and
     * ZERO has ordinal 9.
     */
    ZERO(R.string.label_number_zero),
    TRIPLE_ZERO(R.string.label_number_triple_zero),
    DELETE(R.string.label_delete),
    EMPTY(R.string.label_empty)
}
