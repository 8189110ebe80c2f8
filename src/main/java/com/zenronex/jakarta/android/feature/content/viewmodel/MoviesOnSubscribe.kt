/*
 * Puts viewModel.tourism into Result.Loading when the stream is subscribed, and ignores the
 * Disposable it receives.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

internal class MoviesOnSubscribe(private val viewModel: ContentViewModel) :
    Function1<Disposable, Unit> {
    override fun invoke(disposable: Disposable) {
        viewModel.tourism.value = Result.Loading()
    }
}
