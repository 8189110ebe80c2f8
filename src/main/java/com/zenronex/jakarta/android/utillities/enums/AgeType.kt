/*
 * Age groups, each tied to a label string resource, declared from TEEN through ELDERLY in ordinal
 * order.
 */
package com.zenronex.jakarta.android.utillities.enums

import androidx.annotation.StringRes
import com.zenronex.jakarta.R

enum class AgeType(@StringRes val label: Int) {
    TEEN(R.string.label_age_teen),
    YOUNG_ADULT(R.string.label_age_young_adult),
    ADULT(R.string.label_age_adult),
    OLDER_ADULT(R.string.label_age_older_adult),
    ELDERLY(R.string.label_age_elderly)
}
