/*
 * Error callback for the card-providers request; it hands the Throwable and the cardProviders
 * field to handleError.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

class CardProvidersOnError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            handleError(p1, viewModel.cardProviders)
        }
    }
