package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

/**
 * Marks cardProviders loading when the providers request is subscribed.
 */
class CardProvidersOnSubscribe(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
        override fun invoke(p1: Disposable) {
            viewModel.cardProviders.value = Result.Loading()
        }
    }
