package com.zenronex.jakarta.android.feature.content.viewmodel

import io.reactivex.disposables.Disposable

/**
 * Runs when the create-card request is subscribed, before any result, and passes ultraVoucher to
 * a_2.x; the result of the call lands in that same field.
 */
class CreateCardOnSubscribe(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
        override fun invoke(p1: Disposable) {
            com.google.android.gms.internal.measurement.a_2.x(viewModel.ultraVoucher)
        }
    }
