package com.zenronex.jakarta.android.feature.content.viewmodel

import io.reactivex.disposables.Disposable

/**
 * Subscribe hook for deleting a card; it passes businessAccountInformation, not a card field, to
 * a_2.x.
 */
class DeleteCardOnSubscribe(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
        override fun invoke(p1: Disposable) {
            com.google.android.gms.internal.measurement.a_2.x(viewModel.businessAccountInformation)
        }
    }
