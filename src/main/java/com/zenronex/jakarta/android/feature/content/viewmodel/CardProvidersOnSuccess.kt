package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result

class CardProvidersOnSuccess(private val viewModel: ContentViewModel) : Function1<List<CardProvider>, Unit> {
        override fun invoke(p1: List<CardProvider>) {
            // An empty list becomes Result.Empty instead of a success; a non-empty list goes
            // through a_2.l with the list as both arguments.
            viewModel.cardProviders.value = if (p1.isEmpty()) {
                Result.Empty()
            } else {
                com.google.android.gms.internal.measurement.a_2.l(p1, p1)
            }
        }
    }
