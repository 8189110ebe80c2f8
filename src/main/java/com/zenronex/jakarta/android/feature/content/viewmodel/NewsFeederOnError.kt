/*
 * Sends an error to handleError along with viewModel.feeder, the holder that NewsFeederOnSubscribe
 * and NewsFeederOnSuccess also set.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

internal class NewsFeederOnError(private val viewModel: ContentViewModel) :
    Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        handleError(error, viewModel.feeder)
    }
}
