/*
 * Sets viewModel.popupBanner to Result.Loading on subscription. The lateinit viewModel has to be
 * assigned first, or accessing it throws.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

internal class MoviePartnersOnSubscribe : Function1<Disposable, Unit> {
    lateinit var viewModel: ContentViewModel

    override fun invoke(disposable: Disposable) {
        viewModel.popupBanner.value = Result.Loading()
    }
}
