package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

/**
 * Runs when the create-card request is subscribed, before any result, and marks createCardResult
 * loading; the result of the call lands in that same field.
 */
class CreateCardOnSubscribe(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
        override fun invoke(p1: Disposable) {
            viewModel.createCardResult.value = Result.Loading()
        }
    }
