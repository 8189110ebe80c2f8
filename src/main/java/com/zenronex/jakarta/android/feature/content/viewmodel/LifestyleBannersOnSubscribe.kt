package com.zenronex.jakarta.android.feature.content.viewmodel

import io.reactivex.disposables.Disposable

/**
 * The lifestyle-banners request passes cardResult to a_2.x; its results are written to that field
 * too.
 */
class LifestyleBannersOnSubscribe(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
        override fun invoke(p1: Disposable) {
            com.google.android.gms.internal.measurement.a_2.x(viewModel.cardResult)
        }
    }
