/*
 * Feeder error callback; it passes the Throwable and residentialBanner, the field
 * FeederOnSubscribe marks loading, to handleError.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

class FeederOnError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            handleError(p1, viewModel.residentialBanner)
        }
    }
