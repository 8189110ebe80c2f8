/*
 * Passes a failed notification-list load to handleError along with the view model's
 * listNotification holder.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

internal class ListNotificationOnError(private val viewModel: ContentViewModel) :
    Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        handleError(error, viewModel.listNotification)
    }
}
