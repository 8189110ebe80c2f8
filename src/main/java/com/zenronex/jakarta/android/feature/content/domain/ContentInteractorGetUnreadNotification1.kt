package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.model.response.CountNotificationResponse

/**
 * Passes the unread count through; a missing count reads as zero.
 */
internal object ContentInteractorGetUnreadNotification1 : Function1<CountNotificationResponse, Int> {
    override fun invoke(response: CountNotificationResponse): Int {
        return response.count ?: 0
    }
}
