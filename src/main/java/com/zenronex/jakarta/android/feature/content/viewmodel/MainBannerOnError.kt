/*
 * Hands this load's error to handleError with viewModel.news, the holder that
 * MainBannerOnSubscribe and MainBannerOnSuccess also set.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

internal class MainBannerOnError(private val viewModel: ContentViewModel) :
    Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        handleError(error, viewModel.news)
    }
}
