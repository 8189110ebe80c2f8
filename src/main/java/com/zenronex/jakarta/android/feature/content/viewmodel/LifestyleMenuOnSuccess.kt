package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result

class LifestyleMenuOnSuccess(private val viewModel: ContentViewModel) : Function1<List<LifestyleMenu>, Unit> {
        override fun invoke(p1: List<LifestyleMenu>) {
            // An empty menu list becomes Result.Empty; otherwise a_2.l receives the list twice.
            viewModel.lifestyleMenu.value = if (p1.isEmpty()) {
                Result.Empty()
            } else {
                com.google.android.gms.internal.measurement.a_2.l(p1, p1)
            }
        }
    }
