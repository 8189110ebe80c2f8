/*
 * Builds a Notification domain model from a NotificationResponse, keeping both the metadata and
 * the item list instead of flattening them. Each item merges fields from the outer wrapper (id,
 * createdAt, updatedAt, modifiedBy, read flag) with fields of its nested notification (xid,
 * version, content, broadcastAt, status). Every null becomes "", 0, false or a default-constructed
 * object, so consumers never null-check. createdAt and broadcastAt pass through as raw strings,
 * while updatedAt is turned into a formatted date here. The mapper holds no state.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.model.response.NotificationResponse
import com.zenronex.jakarta.android.feature.content.domain.model.response.ContentNotification
import com.zenronex.jakarta.android.feature.content.domain.model.response.IconNotification
import com.zenronex.jakarta.android.feature.content.domain.model.response.MetadataNotification
import com.zenronex.jakarta.android.feature.content.domain.model.response.ModifiedByNotification
import com.zenronex.jakarta.android.feature.content.domain.model.response.Notification
import com.zenronex.jakarta.android.feature.content.domain.model.response.NotificationItem
import com.zenronex.jakarta.android.feature.content.domain.model.response.StatusNotification
import com.zenronex.jakarta.android.utillities.utils.formatMillis
import com.zenbevex.utils.exts.orZero
import com.zenbevex.utils.exts.toLongOrZero

/**
 * As a function type, an instance can be handed to any caller that expects a
 * (NotificationResponse) -> Notification and invoked directly.
 */
class NotificationListMapper : ((NotificationResponse) -> Notification) {
    /**
     * When an item's nested notification is null, xid, version and broadcastAt become "" and
     * content and status fall back to their no-argument constructors. The wrapper's own id,
     * createdAt, updatedAt, modifiedBy and read flag are still mapped. A null hasRead becomes
     * false, so the item counts as unread.
     */
    override fun invoke(response: NotificationResponse): Notification {
        // When items is null, the result holds an empty list, so the screen shows its empty state.
        return Notification(
            metadata = response.metadata?.let {
                // Metadata values are kept as strings. A null metadata object yields four empty
                // strings, which matches the result for a metadata object whose fields are all
                // null.
                MetadataNotification(
                    count = it.count ?: "",
                    limit = it.limit ?: "",
                    skip = it.skip ?: "",
                    sortBy = it.sortBy ?: ""
                )
            } ?: MetadataNotification("", "", "", ""),
            items = response.items?.map { itemResponse ->
                NotificationItem(
                    id = itemResponse.id.orZero(),
                    xid = itemResponse.notification?.xid ?: "",
                    version = itemResponse.notification?.version ?: "",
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
                    broadcastAt = itemResponse.notification?.broadcastAt ?: "",
                    status = itemResponse.notification?.status?.let { statusResponse ->
                        StatusNotification(
                            id = statusResponse.id ?: 0,
                            name = statusResponse.name ?: ""
                        )
                    } ?: StatusNotification(),
                    createdAt = itemResponse.createdAt ?: "",
                    // updatedAt is in seconds; a missing one reads as 0 rather than failing the page
                    updatedAt = formatMillis(itemResponse.updatedAt.toLongOrZero() * 1000),
                    modifiedBy = itemResponse.modifiedBy?.let { modifiedByResponse ->
                        ModifiedByNotification(
                            id = modifiedByResponse.id ?: "",
                            fullName = modifiedByResponse.fullName ?: "",
                            role = modifiedByResponse.role ?: ""
                        )
                    } ?: ModifiedByNotification(),
                    isAlreadyRead = itemResponse.hasRead ?: false
                )
            } ?: listOf()
        )
    }
}
