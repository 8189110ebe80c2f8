package com.zenronex.jakarta.android.feature.content.viewmodel

import io.reactivex.disposables.Disposable

/**
 * The business-account-information request passes listEventResult to a_2.x; success and error
 * write to the same field.
 */
class BusinessAccountInformationOnSubscribe(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
        override fun invoke(p1: Disposable) {
            com.google.android.gms.internal.measurement.a_2.x(viewModel.listEventResult)
        }
    }
