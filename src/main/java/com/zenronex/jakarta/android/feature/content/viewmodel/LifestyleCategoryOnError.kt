/*
 * Error callback for the lifestyle-category request; it hands the Throwable and lifestyleCategory
 * to handleError.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

class LifestyleCategoryOnError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            handleError(p1, viewModel.lifestyleCategory)
        }
    }
