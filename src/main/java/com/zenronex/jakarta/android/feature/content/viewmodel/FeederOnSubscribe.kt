package com.zenronex.jakarta.android.feature.content.viewmodel

import io.reactivex.disposables.Disposable

/**
 * The feeder request passes residentialBanner to a_2.x; its results are written to that field too.
 */
class FeederOnSubscribe(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
        override fun invoke(p1: Disposable) {
            com.google.android.gms.internal.measurement.a_2.x(viewModel.residentialBanner)
        }
    }
