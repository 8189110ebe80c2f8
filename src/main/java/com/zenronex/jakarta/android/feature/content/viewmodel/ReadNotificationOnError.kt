/*
 * Error callback for marking a notification read; forwards the Throwable and the view model's
 * readNotification holder to handleError.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

class ReadNotificationOnError(private val viewModel: ContentViewModel) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        handleError(p1, viewModel.readNotification)
    }
}
