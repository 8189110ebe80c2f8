/*
 * Marks viewModel.feeder as Result.Loading at subscription, and takes no action on the Disposable
 * passed in.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

internal class NewsFeederOnSubscribe(private val viewModel: ContentViewModel) :
    Function1<Disposable, Unit> {
    override fun invoke(disposable: Disposable) {
        viewModel.feeder.value = Result.Loading()
    }
}
