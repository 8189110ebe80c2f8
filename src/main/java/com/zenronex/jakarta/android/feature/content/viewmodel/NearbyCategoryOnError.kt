/*
 * Routes an error to handleError with viewModel.ticketBanner, which NearbyCategoryOnSubscribe and
 * NearbyCategoryOnSuccess also write.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

internal class NearbyCategoryOnError(private val viewModel: ContentViewModel) :
    Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        handleError(error, viewModel.ticketBanner)
    }
}
