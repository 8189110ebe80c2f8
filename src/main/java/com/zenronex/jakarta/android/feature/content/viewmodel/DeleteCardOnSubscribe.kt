package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

/**
 * Subscribe hook for deleting a card; it marks deleteCardResult loading.
 */
class DeleteCardOnSubscribe(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
        override fun invoke(p1: Disposable) {
            viewModel.deleteCardResult.value = Result.Loading()
        }
    }
