package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.model.response.CountNotificationResponse

/**
 * Passes the unread count through unchanged; null is kept, not turned into zero.
 */
internal object ContentInteractorGetUnreadNotification1 : Function1<CountNotificationResponse, Int?> {
    override fun invoke(response: CountNotificationResponse): Int? {
        return response.count
    }
}
