/*
 * Two notification setting categories, each pointing at a string resource label.
 */
package com.zenronex.jakarta.android.utillities.enums

import com.zenronex.jakarta.R

enum class NotificationSettingType(val type: Int) {
    TICKET(R.string.label_ticket),
    EVENT(R.string.label_event)
}
