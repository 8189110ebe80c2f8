/*
 * Subscribe hook for the list-event request; ListEventOnSuccess and ListEventOnError later act on
 * the same nearbyCategory field it sets to Loading.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

/**
 * The list-event request marks nearbyCategory loading, not listEventResult.
 */
class ListEventOnSubscribe(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
        override fun invoke(p1: Disposable) {
            viewModel.nearbyCategory.value = Result.Loading()
        }
    }
