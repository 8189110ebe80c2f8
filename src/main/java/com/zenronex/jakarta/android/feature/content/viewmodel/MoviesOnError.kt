/*
 * Sends this load's error to handleError with viewModel.tourism, the holder that its subscribe and
 * success handlers also set.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

internal class MoviesOnError(private val viewModel: ContentViewModel) :
    Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        handleError(error, viewModel.tourism)
    }
}
