package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.model.response.NotificationResponse
import com.zenronex.jakarta.android.feature.content.domain.model.response.ContentNotification
import com.zenronex.jakarta.android.feature.content.domain.model.response.IconNotification
import com.zenronex.jakarta.android.feature.content.domain.model.response.MetadataNotification
import com.zenronex.jakarta.android.feature.content.domain.model.response.ModifiedByNotification
import com.zenronex.jakarta.android.feature.content.domain.model.response.Notification
import com.zenronex.jakarta.android.feature.content.domain.model.response.NotificationItem
import com.zenronex.jakarta.android.feature.content.domain.model.response.StatusNotification
import com.zenronex.jakarta.android.utillities.utils.formatMillisWithStyle
import com.zenbevex.utils.exts.orZero

/**
 * Maps a notification response into the domain Notification, replacing nulls with empty strings,
 * zero, false or default objects.
 */
class NotificationListMapper : ((NotificationResponse) -> Notification) {
    override fun invoke(response: NotificationResponse): Notification {
        // When items is null, the result holds one placeholder item with id 0 and empty fields
        // instead of an empty list. Callers see a single blank notification.
        return Notification(
            metadata = response.metadata?.let {
                // limit is filled from count, not from the response's limit, so both fields always
                // carry the same value.
                MetadataNotification(
                    count = it.count ?: "",
                    limit = it.count ?: "",
                    skip = it.skip ?: "",
                    sortBy = it.sortBy ?: ""
                )
            } ?: MetadataNotification("", "", "", ""),
            items = response.items?.map { itemResponse ->
                NotificationItem(
                    id = itemResponse.id.orZero(),
                    score = itemResponse.notification?.xid ?: "",
                    uid = itemResponse.notification?.version ?: "",
                    content = itemResponse.notification?.content?.let { content ->
                        ContentNotification(
                            title = content.title ?: "",
                            description = content.description ?: "",
                            url = content.url ?: "",
                            icon = content.icon?.let { icon ->
                                IconNotification(
                                    fileName = icon.fileName ?: "",
                                    url = icon.url ?: "",
                                    signature = icon.signature ?: ""
                                )
                            } ?: IconNotification()
                        )
                    } ?: ContentNotification(),
                    broadCastAt = itemResponse.notification?.broadcastAt ?: "",
                    status = itemResponse.notification?.status?.let { statusResponse ->
                        StatusNotification(
                            id = statusResponse.id ?: 0,
                            name = statusResponse.name ?: ""
                        )
                    } ?: StatusNotification(),
                    createdAt = itemResponse.createdAt ?: "",
                    // updatedAt is in seconds
                    updatedAt = ((itemResponse.updatedAt ?: "").toLong() * 1000).formatMillisWithStyle() ?: "",
                    modifiedBy = itemResponse.modifiedBy?.let { modifiedByResponse ->
                        ModifiedByNotification(
                            id = modifiedByResponse.id ?: "",
                            fullName = modifiedByResponse.fullName ?: "",
                            role = modifiedByResponse.role ?: ""
                        )
                    } ?: ModifiedByNotification(),
                    hasRead = itemResponse.hasRead ?: false
                )
            } ?: listOf(
                NotificationItem(
                    id = 0,
                    score = "",
                    uid = "",
                    content = ContentNotification(),
                    broadCastAt = "",
                    status = StatusNotification(),
                    createdAt = "",
                    updatedAt = "",
                    modifiedBy = ModifiedByNotification(),
                    hasRead = false
                )
            )
        )
    }
}
