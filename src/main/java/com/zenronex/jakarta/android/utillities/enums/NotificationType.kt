/*
 * Two notification kinds whose type string matches each constant's own name.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class NotificationType(val type: String) {
    TICKET_TAP_EVENT("TICKET_TAP_EVENT"),
    REGULAR_NOTIFICATION("REGULAR_NOTIFICATION")
}
