/*
 * Notification topics; value returns the constant's name, so GENERAL gives "GENERAL".
 */
package com.zenronex.jakarta.android.utillities.enums

enum class NotificationTopic {
    GENERAL;
    val value: String
        get() = name
}
