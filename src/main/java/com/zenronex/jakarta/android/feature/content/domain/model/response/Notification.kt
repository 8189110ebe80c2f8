/*
 * A notification page that pairs its metadata with the list of notification items.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class Notification(
    val metadata: MetadataNotification,
    val items: List<NotificationItem>
)
