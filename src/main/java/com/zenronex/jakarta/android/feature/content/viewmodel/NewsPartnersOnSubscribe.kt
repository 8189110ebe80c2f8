/*
 * Sets viewModel.lifestyleBanners to Result.Loading on subscription, and ignores the Disposable it
 * receives.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

internal class NewsPartnersOnSubscribe(private val viewModel: ContentViewModel) :
    Function1<Disposable, Unit> {
    override fun invoke(disposable: Disposable) {
        viewModel.lifestyleBanners.value = Result.Loading()
    }
}
