/*
 * Success callback that publishes the unread-notification count to unreadNotification as
 * Result.Success, with zero included.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result

class GetUnreadNotificationOnSuccess(private val viewModel: ContentViewModel) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        viewModel.unreadNotification.value = Result.Success(p1)
    }

}
