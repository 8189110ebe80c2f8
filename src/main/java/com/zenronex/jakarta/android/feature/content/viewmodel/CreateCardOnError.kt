package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

/**
 * Sends a failed create-card call to handleError, which writes into createCardResult as well.
 */
class CreateCardOnError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            handleError(p1, viewModel.createCardResult)
        }
    }
