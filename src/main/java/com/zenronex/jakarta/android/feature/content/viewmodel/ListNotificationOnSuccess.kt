/*
 * Publishes a loaded Notification into viewModel.listNotification by looking only at its items.
 * Zero items become Result.Empty, and three items, for example, become Result.Success wrapping
 * those three.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.Notification
import com.zenbevex.nucleo.data.Result

internal class ListNotificationOnSuccess(private val viewModel: ContentViewModel) :
    Function1<Notification, Unit> {
    override fun invoke(response: Notification) {
        viewModel.listNotification.value =
            if (response.items.isEmpty())
                Result.Empty()
            else
                Result.Success(response.items)
    }
}
