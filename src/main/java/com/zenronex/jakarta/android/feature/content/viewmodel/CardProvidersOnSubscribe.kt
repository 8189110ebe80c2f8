package com.zenronex.jakarta.android.feature.content.viewmodel

import io.reactivex.disposables.Disposable

/**
 * Passes cardProviders to a_2.x when the providers request is subscribed.
 */
class CardProvidersOnSubscribe(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
        override fun invoke(p1: Disposable) {
            com.google.android.gms.internal.measurement.a_2.x(viewModel.cardProviders)
        }
    }
