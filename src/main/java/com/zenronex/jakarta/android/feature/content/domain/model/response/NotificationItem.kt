/*
 * One notification passed between Android components as a Parcelable, so ContentNotification,
 * StatusNotification and ModifiedByNotification must also be types that @Parcelize can write.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class NotificationItem(
    val id: Int,
    val xid: String,
    val version: String,
    val content: ContentNotification,
    val broadcastAt: String,
    val status: StatusNotification,
    val createdAt: String,
    val updatedAt: String,
    val modifiedBy: ModifiedByNotification,
    val isAlreadyRead: Boolean
) : Parcelable
