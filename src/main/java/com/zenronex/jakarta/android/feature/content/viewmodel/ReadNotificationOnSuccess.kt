/*
 * Success callback that stores the Boolean outcome in readNotification as Result.Success, with
 * false included.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result

class ReadNotificationOnSuccess(private val viewModel: ContentViewModel) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        viewModel.readNotification.value = Result.Success(p1)
    }

}
