/*
 * Error callback for the unread-notification request; forwards the Throwable and the view model's
 * unreadNotification holder to handleError.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

class GetUnreadNotificationOnError(private val viewModel: ContentViewModel) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        handleError(p1, viewModel.unreadNotification)
    }
}
