/*
 * Error callback for the user-cards request; forwards the Throwable and the view model's movies
 * holder to handleError.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

class GetUserCardsOnError(private val viewModel: ContentViewModel) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        handleError(p1, viewModel.movies)
    }
}
