/*
 * Entries of the help menu. Each bundles an icon drawable, a title string and a description
 * string, so a menu list can be built from the entries alone.
 */
package com.zenronex.jakarta.android.utillities.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zenronex.jakarta.R

enum class HelpMenuType(
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
    @StringRes val desc: Int
) {
    FAQ(
        R.drawable.ic_help_faq,
        R.string.label_help_faq,
        R.string.label_help_faq_desc
    ),
    CONTACT_US(
        R.drawable.ic_browser,
        R.string.label_contact_us,
        R.string.label_contact_us_desc
    )
}
