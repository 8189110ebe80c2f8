package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

/**
 * A failed delete is reported through deleteCardResult, the field the subscribe hook used.
 */
class DeleteCardOnError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            handleError(p1, viewModel.deleteCardResult)
        }
    }
