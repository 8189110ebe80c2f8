/*
 * Error callback for the lifestyle-menu request; it hands the Throwable and lifestyleMenu to
 * handleError.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

class LifestyleMenuOnError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            handleError(p1, viewModel.lifestyleMenu)
        }
    }
