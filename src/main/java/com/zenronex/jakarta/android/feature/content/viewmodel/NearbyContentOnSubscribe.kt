/*
 * Moves viewModel.nearbyContent to Result.Loading on subscription, and leaves the Disposable it is
 * given unused.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

internal class NearbyContentOnSubscribe(private val viewModel: ContentViewModel) :
    Function1<Disposable, Unit> {
    override fun invoke(disposable: Disposable) {
        viewModel.nearbyContent.value = Result.Loading()
    }
}
