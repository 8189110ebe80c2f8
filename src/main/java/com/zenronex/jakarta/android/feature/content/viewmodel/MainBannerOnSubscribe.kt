/*
 * Marks viewModel.news as Result.Loading once the stream is subscribed, and leaves the Disposable
 * argument unused.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

internal class MainBannerOnSubscribe(private val viewModel: ContentViewModel) :
    Function1<Disposable, Unit> {
    override fun invoke(disposable: Disposable) {
        viewModel.news.value = Result.Loading()
    }
}
