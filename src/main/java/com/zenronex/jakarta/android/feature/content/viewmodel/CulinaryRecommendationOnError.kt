/*
 * Error callback for culinary recommendations; it passes the Throwable and culinaryRecommendations
 * to handleError.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

class CulinaryRecommendationOnError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            handleError(p1, viewModel.culinaryRecommendations)
        }
    }
