/*
 * Passes an error to handleError with viewModel.popupBanner. Because viewModel is lateinit, it
 * must be assigned before invoke runs.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

internal class MoviePartnersOnError : Function1<Throwable, Unit> {
    lateinit var viewModel: ContentViewModel

    override fun invoke(error: Throwable) {
        handleError(error, viewModel.popupBanner)
    }
}
