/*
 * Marks viewModel.userCards as Result.Loading on subscription, and ignores the Disposable it is
 * handed.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

internal class PopupBannerOnSubscribe(private val viewModel: ContentViewModel) :
    Function1<Disposable, Unit> {
    override fun invoke(disposable: Disposable) {
        viewModel.userCards.value = Result.Loading()
    }
}
